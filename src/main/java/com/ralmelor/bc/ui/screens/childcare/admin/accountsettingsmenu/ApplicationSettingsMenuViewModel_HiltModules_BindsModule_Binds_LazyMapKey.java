/*
 * Pairs the fully qualified ApplicationSettingsMenuViewModel name used as the lazy key for the
 * binds map entry with a static field of that class's type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu;

public final class ApplicationSettingsMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ApplicationSettingsMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu.ApplicationSettingsMenuViewModel";
}
