/*
 * Holds the view model's fully qualified class name as the lazy map key for BindsModule's entry,
 * plus a field whose type ties that name to the class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open;

public final class ChildcareAdminOpenInvoicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open.ChildcareAdminOpenInvoicesViewModel";

  static ChildcareAdminOpenInvoicesViewModel keepFieldType;
}
