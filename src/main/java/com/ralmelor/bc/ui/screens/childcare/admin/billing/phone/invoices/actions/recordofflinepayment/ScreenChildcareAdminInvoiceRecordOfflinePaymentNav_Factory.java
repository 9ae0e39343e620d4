/*
 * Creates ScreenChildcareAdminInvoiceRecordOfflinePaymentNav objects through Dagger's Factory
 * interface, using the no-argument constructor. One stateless factory instance is shared through a
 * nested holder class and built on the first create call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment;

import dagger.internal.Factory;

public final class ScreenChildcareAdminInvoiceRecordOfflinePaymentNav_Factory implements Factory<ScreenChildcareAdminInvoiceRecordOfflinePaymentNav> {
  @Override
  public ScreenChildcareAdminInvoiceRecordOfflinePaymentNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminInvoiceRecordOfflinePaymentNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns a new navigation object on each call; nothing is cached.
   */
  public static ScreenChildcareAdminInvoiceRecordOfflinePaymentNav newInstance() {
    return new ScreenChildcareAdminInvoiceRecordOfflinePaymentNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminInvoiceRecordOfflinePaymentNav_Factory INSTANCE = new ScreenChildcareAdminInvoiceRecordOfflinePaymentNav_Factory();
  }
}
