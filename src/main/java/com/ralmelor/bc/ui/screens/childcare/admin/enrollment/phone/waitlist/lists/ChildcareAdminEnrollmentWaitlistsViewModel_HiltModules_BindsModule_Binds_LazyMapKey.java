package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists;

public final class ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Class name used as the map key for the view model. */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists.ChildcareAdminEnrollmentWaitlistsViewModel";

  /**
   * Never assigned, so it stays null. It keeps a typed reference to the class that the string
   * above must name exactly.
   */
  static ChildcareAdminEnrollmentWaitlistsViewModel keepFieldType;
}
