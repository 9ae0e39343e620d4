/*
 * Supplies the class-name string that keys the BindsModule map entry, plus a field typed as the
 * view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit;

public final class ChildcareAdminInvoiceAddCreditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminInvoiceAddCreditViewModel keepFieldType;

  /**
   * Must equal the add-credit view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit.ChildcareAdminInvoiceAddCreditViewModel";
}
