/*
 * Keeps the class name used as the lazy map key for the binding, along with a typed field that
 * references the view model type.
 */
package com.ralmelor.bc.ui.screens.calendar;

public final class CACFPEventDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static CACFPEventDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.calendar.CACFPEventDetailViewModel";
}
