/*
 * Holds the class-name string that serves as KeyModule's lazy map key, next to an unassigned
 * static field of the view model type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail;

public final class ChildcareSummaryEmailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChildcareSummaryEmailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail.ChildcareSummaryEmailViewModel";
}
