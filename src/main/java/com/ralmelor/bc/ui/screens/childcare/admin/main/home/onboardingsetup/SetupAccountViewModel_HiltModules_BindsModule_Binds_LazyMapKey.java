package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup;

public final class SetupAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This class is used to help with Hilt multi-binding.
   */
  static SetupAccountViewModel keepFieldType;

  /**
   * Must equal SetupAccountViewModel's fully qualified name and be kept in step if it moves.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup.SetupAccountViewModel";
}
