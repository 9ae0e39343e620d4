/*
 * Holds the view model's fully qualified class name as the string key of the KeyModule lazy map
 * entry, with keepFieldType naming its type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit;

public final class ChildcareParentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit.ChildcareParentViewModel";
  static ChildcareParentViewModel keepFieldType;
}
