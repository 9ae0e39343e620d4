package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet;

public final class ChildcareAdminEnrollmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Class name used as the map key for the view model. */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ChildcareAdminEnrollmentViewModel";

  /**
   * Never assigned, so it stays null. It keeps a typed reference to the class the string names.
   */
  static ChildcareAdminEnrollmentViewModel keepFieldType;
}
