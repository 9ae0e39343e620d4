package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup;

public final class SetupAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This class is used to help with Hilt multi-binding.
   */
  static SetupAccountViewModel keepFieldType;

  /**
   * Must match SetupAccountViewModel's fully qualified name and the binds-side key string.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup.SetupAccountViewModel";
}
