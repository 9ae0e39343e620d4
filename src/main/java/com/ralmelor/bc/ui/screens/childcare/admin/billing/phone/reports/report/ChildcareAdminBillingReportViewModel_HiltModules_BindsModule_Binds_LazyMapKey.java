/*
 * Holds the view model's fully qualified class name as a string, the lazy class key used by
 * BindsModule.binds.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report;

public final class ChildcareAdminBillingReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminBillingReportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report.ChildcareAdminBillingReportViewModel";
}
