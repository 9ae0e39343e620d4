package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling;

public final class OnboardingBillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This class is used to help with Hilt multi-binding.
   */
  static OnboardingBillingViewModel keepFieldType;

  /**
   * Must match both the view model's fully qualified name and the binds-side key string.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling.OnboardingBillingViewModel";
}
