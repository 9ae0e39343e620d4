/*
 * String form of the BindsModule map key: the view model's fully qualified class name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open;

public final class ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Never assigned; it only references the view model type.
   */
  static ChildcareAdminEnrollmentOpenEnrollingFormViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open.ChildcareAdminEnrollmentOpenEnrollingFormViewModel";
}
