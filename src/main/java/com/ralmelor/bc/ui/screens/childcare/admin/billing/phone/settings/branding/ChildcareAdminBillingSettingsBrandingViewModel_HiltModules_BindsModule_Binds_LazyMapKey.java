/*
 * Holds the fully qualified branding view model name used as the lazy map key for the binds
 * method, plus a static field typed as the view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding;

public final class ChildcareAdminBillingSettingsBrandingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminBillingSettingsBrandingViewModel keepFieldType;

  /**
   * The string must stay equal to the view model's qualified name if that class is renamed or
   * moved.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding.ChildcareAdminBillingSettingsBrandingViewModel";
}
