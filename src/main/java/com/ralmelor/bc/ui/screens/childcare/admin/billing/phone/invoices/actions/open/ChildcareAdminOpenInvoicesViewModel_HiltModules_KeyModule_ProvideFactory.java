/*
 * Supplies KeyModule's constant true through Dagger's Factory interface. The factory holds no
 * state, so every caller shares one instance, which the nested holder class creates the first time
 * create runs.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open;

import dagger.internal.Factory;

public final class ChildcareAdminOpenInvoicesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminOpenInvoicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminOpenInvoicesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminOpenInvoicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminOpenInvoicesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
