/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get() boxes the static provide result,
 * which delegates to KeyModule.provide and so always yields true. create returns one shared
 * instance that InstanceHolder sets up the first time it is accessed.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creation of INSTANCE until create first touches it. The factory has no
   * fields, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
