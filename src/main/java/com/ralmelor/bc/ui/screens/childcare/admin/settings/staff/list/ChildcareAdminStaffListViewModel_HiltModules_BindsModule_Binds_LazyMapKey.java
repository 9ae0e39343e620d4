/*
 * Holds the fully qualified class-name string that serves as BindsModule's lazy map key, next to a
 * static field of the view model type that is never assigned here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list;

public final class ChildcareAdminStaffListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminStaffListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list.ChildcareAdminStaffListViewModel";
}
