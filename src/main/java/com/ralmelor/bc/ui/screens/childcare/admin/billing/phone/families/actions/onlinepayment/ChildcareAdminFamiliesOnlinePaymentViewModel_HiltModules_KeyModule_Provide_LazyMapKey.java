/*
 * Holds the class name used as the lazy map key for the KeyModule entry, and keepFieldType
 * references the view model type so code shrinking keeps that class and its name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment;

public final class ChildcareAdminFamiliesOnlinePaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment.ChildcareAdminFamiliesOnlinePaymentViewModel";

  static ChildcareAdminFamiliesOnlinePaymentViewModel keepFieldType;
}
