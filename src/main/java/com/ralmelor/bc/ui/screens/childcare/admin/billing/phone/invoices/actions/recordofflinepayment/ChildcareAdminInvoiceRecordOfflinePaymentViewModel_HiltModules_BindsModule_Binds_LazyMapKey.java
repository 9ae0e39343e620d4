/*
 * Holds the fully qualified class name of the offline-payment view model as the lazy map key for
 * BindsModule's entry, plus a field whose declared type ties that name to the class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment;

public final class ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ChildcareAdminInvoiceRecordOfflinePaymentViewModel";

  static ChildcareAdminInvoiceRecordOfflinePaymentViewModel keepFieldType;
}
