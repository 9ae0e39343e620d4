/*
 * Holds the class name used as the lazy map key for the KeyModule entry, and keepFieldType
 * references the view model type so code shrinking keeps that class under this exact name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment;

public final class ChildcareAdminParentRecordOfflinePaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ChildcareAdminParentRecordOfflinePaymentViewModel";

  static ChildcareAdminParentRecordOfflinePaymentViewModel keepFieldType;
}
