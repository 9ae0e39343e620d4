/*
 * Dagger Factory that yields the Boolean from KeyModule.provide. get() boxes the static provide
 * result, which always evaluates to true. create returns a single instance that InstanceHolder
 * creates the first time it is used.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit;

import dagger.internal.Factory;

public final class ChildcareAdminParentAddCreditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminParentAddCreditViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminParentAddCreditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily when create first touches this class. The factory has no fields, so
   * every caller can share it.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminParentAddCreditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminParentAddCreditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
