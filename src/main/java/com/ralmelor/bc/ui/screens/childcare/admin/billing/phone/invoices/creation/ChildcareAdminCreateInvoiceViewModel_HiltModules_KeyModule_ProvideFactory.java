/*
 * Exposes the key module's true flag as a Dagger factory through a single shared instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation;

import dagger.internal.Factory;

/**
 * get delegates to provide, so each call returns Boolean true, boxed from KeyModule's result.
 */
public final class ChildcareAdminCreateInvoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the shared instance, since the factory has no state and needs no providers.
   */
  public static ChildcareAdminCreateInvoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminCreateInvoiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the instance on first use of create.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminCreateInvoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminCreateInvoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
