/*
 * Holds the view model's fully qualified class name as the string key of the KeyModule lazy map
 * entry, with keepFieldType naming its type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children;

public final class ChildcareChildrenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.children.ChildcareChildrenViewModel";
  static ChildcareChildrenViewModel keepFieldType;
}
