/*
 * Holds the view model's fully qualified class name as the lazy key for KeyModule's map entry,
 * with a typed static field that keeps the view model class referenced.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security;

public final class ChildcareSecuritySettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.security.ChildcareSecuritySettingsViewModel";

  static ChildcareSecuritySettingsViewModel keepFieldType;
}
