package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax;

/**
 * A class to help with creating the key of a @LazyClassKey multibinding.
 */
public final class ChildcareAdminBillingSettingsTaxViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This typed field keeps the ViewModel class through code shrinking, so the string key below
   * still resolves.
   */
  static ChildcareAdminBillingSettingsTaxViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax.ChildcareAdminBillingSettingsTaxViewModel";
}
