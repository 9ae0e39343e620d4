package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store;

public final class ChildcareAdminEnrollmentStoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the mapped view model type.
  static ChildcareAdminEnrollmentStoreViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name. Change it if the class is renamed or moved.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store.ChildcareAdminEnrollmentStoreViewModel";
}
