/*
 * Holds the fully qualified class name as a string key, plus a field typed as the view model.
 */
package com.ralmelor.bc.ui.screens.onboarding;

public final class OnboardingFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OnboardingFlowViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.onboarding.OnboardingFlowViewModel";
}
