/*
 * Holds the fully qualified class name used as the lazy map key for the binds entry. It must equal
 * the view model's class name character for character.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms;

public final class ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminEnrollmentSendAdmissionFormsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel";
}
