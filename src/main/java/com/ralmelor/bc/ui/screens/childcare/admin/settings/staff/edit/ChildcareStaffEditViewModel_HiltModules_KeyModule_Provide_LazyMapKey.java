/*
 * Holds the same class-name key for the KeyModule entry; it must equal the BindsModule counterpart
 * for the two entries to match.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit;

public final class ChildcareStaffEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ChildcareStaffEditViewModel";

  static ChildcareStaffEditViewModel keepFieldType;
}
