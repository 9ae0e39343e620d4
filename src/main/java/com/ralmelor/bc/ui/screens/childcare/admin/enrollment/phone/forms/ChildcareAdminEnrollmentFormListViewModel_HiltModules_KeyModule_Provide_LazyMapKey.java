/*
 * Carries the key-module class-name string. It is identical to the binds key string, so both
 * entries meet under one key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms;

public final class ChildcareAdminEnrollmentFormListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChildcareAdminEnrollmentFormListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms.ChildcareAdminEnrollmentFormListViewModel";
}
