package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list;

/**
 * Holds the class name used as the lazy class key for the view model binding.
 */
public final class ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminEnrollmentFamiliesListViewModel keepFieldType;

  /**
   * Must match the view model's fully qualified name. The field above keeps that class from being
   * shrunk away.
   */
  public static String lazyClassKeyName =
      "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ChildcareAdminEnrollmentFamiliesListViewModel";
}
