package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet;

/**
 * A class to help with creating the key of a @LazyClassKey multibinding.
 */
public final class ChildcareAdminBillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This typed field keeps the ViewModel class through shrinking, so the string key below
   * resolves.
   */
  static ChildcareAdminBillingViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet.ChildcareAdminBillingViewModel";
}
