/*
 * Supplies KeyModule's boolean entry to the graph through one shared factory. create returns the
 * single instance from InstanceHolder, and get delegates to the static provide, which returns
 * whatever KeyModule.provide returns, so every call yields the same value.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment;

import dagger.internal.Factory;

public final class ChildcareAdminParentRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminParentRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminParentRecordOfflinePaymentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create first touches it, and JVM class
   * initialization runs that construction exactly once, even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminParentRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminParentRecordOfflinePaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
