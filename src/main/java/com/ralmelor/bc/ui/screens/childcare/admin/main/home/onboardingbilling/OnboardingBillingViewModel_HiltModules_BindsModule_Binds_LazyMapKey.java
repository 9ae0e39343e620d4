package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling;

public final class OnboardingBillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This class is used to help with Hilt multi-binding.
   */
  static OnboardingBillingViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of OnboardingBillingViewModel. Renaming or moving that
   * class requires updating this string.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling.OnboardingBillingViewModel";
}
