package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling;

public final class ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type behind the lazy class key
  static ChildcareAdminEnrollmentEnrollingListViewModel keepFieldType;

  /**
   * This must stay equal to the view model's fully qualified class name when that class is renamed
   * or moved.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel";
}
