/*
 * Holds the class-key name used by the binds module's lazy map entry.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation;

public final class ChildcareAdminCreateInvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the view model's fully qualified name so the key can be matched without loading the
   * class.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.ChildcareAdminCreateInvoiceViewModel";

  static ChildcareAdminCreateInvoiceViewModel keepFieldType;
}
