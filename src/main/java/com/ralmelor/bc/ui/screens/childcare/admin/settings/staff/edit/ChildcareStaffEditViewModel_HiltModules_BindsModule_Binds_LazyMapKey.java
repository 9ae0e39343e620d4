/*
 * Stores the view model's fully qualified class name as the BindsModule map key, plus a field
 * typed with that class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit;

public final class ChildcareStaffEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ChildcareStaffEditViewModel";

  static ChildcareStaffEditViewModel keepFieldType;
}
