/*
 * Holds ChildcareAdminStaffViewModel's fully qualified class name as the string lazy class key for
 * its view model binding.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet;

public final class ChildcareAdminStaffViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ChildcareAdminStaffViewModel";

  static ChildcareAdminStaffViewModel keepFieldType;
}
