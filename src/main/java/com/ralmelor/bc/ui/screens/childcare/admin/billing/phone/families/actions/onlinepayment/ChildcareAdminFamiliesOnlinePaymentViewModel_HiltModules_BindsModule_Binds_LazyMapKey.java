/*
 * Holds the class name that serves as the lazy map key for the BindsModule entry, and
 * keepFieldType references the view model type so code shrinking keeps that class and its name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment;

public final class ChildcareAdminFamiliesOnlinePaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment.ChildcareAdminFamiliesOnlinePaymentViewModel";

  static ChildcareAdminFamiliesOnlinePaymentViewModel keepFieldType;
}
