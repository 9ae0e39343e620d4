/*
 * Keeps AddOneTimeChargeViewModel's fully qualified name as a string for the lazy class key on
 * BindsModule.binds.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home;

public final class AddOneTimeChargeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =  "com.ralmelor.bc.ui.screens.roomsmanagement.home.AddOneTimeChargeViewModel";

  static AddOneTimeChargeViewModel keepFieldType;
}
