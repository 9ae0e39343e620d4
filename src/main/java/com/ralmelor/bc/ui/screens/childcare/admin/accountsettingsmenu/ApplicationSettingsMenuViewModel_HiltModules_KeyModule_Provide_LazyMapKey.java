/*
 * Pairs the fully qualified ApplicationSettingsMenuViewModel name used as the lazy key for the key
 * map entry with a static field of that class's type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu;

public final class ApplicationSettingsMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ApplicationSettingsMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu.ApplicationSettingsMenuViewModel";
}
