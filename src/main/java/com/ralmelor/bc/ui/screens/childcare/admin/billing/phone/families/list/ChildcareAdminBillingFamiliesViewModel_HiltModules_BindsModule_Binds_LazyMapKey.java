/*
 * Supplies the class-name string that keys the BindsModule map entry, plus a field typed as the
 * view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list;

public final class ChildcareAdminBillingFamiliesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminBillingFamiliesViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list.ChildcareAdminBillingFamiliesViewModel";
}
