/*
 * Supplies ScreenChildcareAdminInvoiceAddCreditNav through Dagger. create() returns one shared
 * factory, and each get() builds a new nav object through its no-argument constructor, so nav
 * instances are never cached here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit;

import dagger.internal.Factory;

public final class ScreenChildcareAdminInvoiceAddCreditNav_Factory implements Factory<ScreenChildcareAdminInvoiceAddCreditNav> {
  @Override
  public ScreenChildcareAdminInvoiceAddCreditNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminInvoiceAddCreditNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminInvoiceAddCreditNav newInstance() {
    return new ScreenChildcareAdminInvoiceAddCreditNav();
  }

  /**
   * Holder-class initialization delays creating the shared factory until its first use.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminInvoiceAddCreditNav_Factory INSTANCE = new ScreenChildcareAdminInvoiceAddCreditNav_Factory();
  }
}
