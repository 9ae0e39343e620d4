/*
 * Supplies the Boolean value for the class-keyed map entry marking ChildcareAdminBillingViewModel,
 * by delegating to KeyModule.provide, which returns true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet;

import dagger.internal.Factory;

public final class ChildcareAdminBillingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminBillingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so a single instance is shared. The holder class creates it only
    // when create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminBillingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminBillingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminBillingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
