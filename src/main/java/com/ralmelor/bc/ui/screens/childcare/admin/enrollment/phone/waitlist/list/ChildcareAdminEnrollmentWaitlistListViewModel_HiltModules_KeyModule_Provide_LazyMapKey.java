package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list;

public final class ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the mapped view model type.
  static ChildcareAdminEnrollmentWaitlistListViewModel keepFieldType;

  /**
   * Must equal the waitlist view model's fully qualified name. Change it on rename or move.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list.ChildcareAdminEnrollmentWaitlistListViewModel";
}
