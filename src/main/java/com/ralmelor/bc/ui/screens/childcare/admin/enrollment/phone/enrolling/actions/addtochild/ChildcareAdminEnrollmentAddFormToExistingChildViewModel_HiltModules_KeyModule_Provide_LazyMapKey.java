/*
 * Holds the view model's fully qualified class name as the string form of the KeyModule map key,
 * matching the BindsModule key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild;

public final class ChildcareAdminEnrollmentAddFormToExistingChildViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Never assigned; it only references the view model type.
   */
  static ChildcareAdminEnrollmentAddFormToExistingChildViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.ChildcareAdminEnrollmentAddFormToExistingChildViewModel";
}
