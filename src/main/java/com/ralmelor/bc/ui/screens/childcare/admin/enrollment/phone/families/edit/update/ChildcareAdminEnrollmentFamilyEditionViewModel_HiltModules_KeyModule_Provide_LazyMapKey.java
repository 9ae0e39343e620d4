/*
 * Holds the string map key for KeyModule.provide. lazyClassKeyName must equal the view model's
 * fully qualified name, and keepFieldType's type links the holder to it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update;

public final class ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChildcareAdminEnrollmentFamilyEditionViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update.ChildcareAdminEnrollmentFamilyEditionViewModel";
}
