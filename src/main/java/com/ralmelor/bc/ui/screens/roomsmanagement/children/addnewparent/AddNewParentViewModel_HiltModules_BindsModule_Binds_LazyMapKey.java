/*
 * Keeps the view model's fully qualified name as a string map key, together with a field whose
 * type is that view model.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent;

public final class AddNewParentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddNewParentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent.AddNewParentViewModel";
}
