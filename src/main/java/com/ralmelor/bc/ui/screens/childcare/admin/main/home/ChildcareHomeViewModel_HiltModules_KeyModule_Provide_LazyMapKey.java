/*
 * Holds the view model's fully qualified class name as the string lazy class key for the KeyModule
 * entry, the same name the BindsModule key uses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChildcareHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.main.home.ChildcareHomeViewModel";

  static ChildcareHomeViewModel keepFieldType;
}
