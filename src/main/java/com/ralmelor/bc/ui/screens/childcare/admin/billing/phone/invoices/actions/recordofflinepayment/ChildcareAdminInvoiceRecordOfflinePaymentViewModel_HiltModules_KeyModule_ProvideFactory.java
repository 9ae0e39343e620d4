/*
 * Supplies KeyModule's constant true for the offline-payment view model through Dagger's Factory
 * interface. The factory has no state, so create always returns one shared instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment;

import dagger.internal.Factory;

public final class ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initialises this holder class only on its first use, so the single instance is built
   * once, when create is first called.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
