/*
 * Holds TwoFactorViewModel's fully qualified class name as the string lazy class key for its key
 * map entry.
 */
package com.ralmelor.bc.ui.screens.login;

public final class TwoFactorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.login.TwoFactorViewModel";

  static TwoFactorViewModel keepFieldType;
}
