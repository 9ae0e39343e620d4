/*
 * Keeps, as a string, the fully qualified name of the view model, the key used by the
 * KeyModule.provide map entry.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk;

public final class ChildcareSignInKioskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk.ChildcareSignInKioskViewModel";

  static ChildcareSignInKioskViewModel keepFieldType;
}
