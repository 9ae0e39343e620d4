/*
 * Exposes KeyModule's marker as a Dagger Factory of Boolean. get() and provide() both forward to
 * KeyModule.provide(), so every call yields true and the factory holds no state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit;

import dagger.internal.Factory;

public final class ChildcareAdminInvoiceAddCreditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminInvoiceAddCreditViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Every call returns the same shared instance, since the factory needs no arguments.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminInvoiceAddCreditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes the holder class lazily, so the single instance is created on the first
   * create() call.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminInvoiceAddCreditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminInvoiceAddCreditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
