/*
 * Holds the class-key name used by the key module's lazy map entry.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation;

public final class ChildcareAdminCreateInvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the view model's fully qualified name, the same value as the binds key.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.ChildcareAdminCreateInvoiceViewModel";

  static ChildcareAdminCreateInvoiceViewModel keepFieldType;
}
