package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists;

public final class ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Class name used as the map key for the view model. */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists.ChildcareAdminEnrollmentWaitlistsViewModel";

  /**
   * Never assigned, so it stays null. It ties the view model type to the class name string above.
   */
  static ChildcareAdminEnrollmentWaitlistsViewModel keepFieldType;
}
