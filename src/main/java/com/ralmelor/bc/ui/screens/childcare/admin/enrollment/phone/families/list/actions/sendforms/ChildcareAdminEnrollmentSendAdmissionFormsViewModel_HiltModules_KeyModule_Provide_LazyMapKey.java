/*
 * Holds the class-name string that keys the KeyModule entry. It equals the binds key string, so
 * both map entries share one key for the view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms;

public final class ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChildcareAdminEnrollmentSendAdmissionFormsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel";
}
