/*
 * Holds the view model's fully qualified class name as a string, the lazy class key used by
 * KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list;

public final class ChildcareAdminBillingReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChildcareAdminBillingReportsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list.ChildcareAdminBillingReportsViewModel";
}
