/*
 * Holds the view model's fully qualified class name as a string, the lazy class key used by
 * KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report;

public final class ChildcareAdminBillingReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChildcareAdminBillingReportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report.ChildcareAdminBillingReportViewModel";
}
