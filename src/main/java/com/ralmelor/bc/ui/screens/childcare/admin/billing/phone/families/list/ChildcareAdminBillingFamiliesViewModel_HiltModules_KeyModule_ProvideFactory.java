/*
 * Exposes KeyModule's marker as a Dagger Factory of Boolean. get() and provide() both forward to
 * KeyModule.provide(), so every call yields true and the factory keeps no state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list;

import dagger.internal.Factory;

public final class ChildcareAdminBillingFamiliesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminBillingFamiliesViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Every call returns the same shared instance, which needs no arguments.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminBillingFamiliesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes the holder class lazily, so the single instance is created on the first
   * create() call.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminBillingFamiliesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminBillingFamiliesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
