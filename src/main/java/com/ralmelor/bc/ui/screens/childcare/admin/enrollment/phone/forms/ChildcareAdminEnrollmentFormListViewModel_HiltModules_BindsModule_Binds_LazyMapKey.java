/*
 * Holds the form list view model's fully qualified class name as its binds map key. It must match
 * the class name exactly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms;

public final class ChildcareAdminEnrollmentFormListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminEnrollmentFormListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms.ChildcareAdminEnrollmentFormListViewModel";
}
