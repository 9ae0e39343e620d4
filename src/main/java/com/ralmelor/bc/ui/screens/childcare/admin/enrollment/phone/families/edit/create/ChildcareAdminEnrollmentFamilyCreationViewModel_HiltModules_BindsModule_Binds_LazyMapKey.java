/*
 * Holds the string map key for BindsModule.binds. lazyClassKeyName must equal the view model's
 * fully qualified name, and keepFieldType's declared type links this holder to that class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create;

public final class ChildcareAdminEnrollmentFamilyCreationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminEnrollmentFamilyCreationViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ChildcareAdminEnrollmentFamilyCreationViewModel";
}
