package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet;

public final class ChildcareAdminEnrollmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Class name used as the map key for the view model. */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ChildcareAdminEnrollmentViewModel";

  /**
   * Never assigned, so it stays null. It ties the view model type to the name string.
   */
  static ChildcareAdminEnrollmentViewModel keepFieldType;
}
