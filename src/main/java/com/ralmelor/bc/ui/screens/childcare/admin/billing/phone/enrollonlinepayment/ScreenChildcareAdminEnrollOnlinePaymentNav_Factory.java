/*
 * Dagger factory for ScreenChildcareAdminEnrollOnlinePaymentNav, whose constructor takes no
 * arguments. create always returns the same factory from InstanceHolder. Each get() call, however,
 * builds a new nav object through newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollOnlinePaymentNav_Factory implements Factory<ScreenChildcareAdminEnrollOnlinePaymentNav> {
  @Override
  public ScreenChildcareAdminEnrollOnlinePaymentNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollOnlinePaymentNav_Factory create() {
    // Because the factory holds no state, one lazily created instance is shared by all callers.
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollOnlinePaymentNav newInstance() {
    return new ScreenChildcareAdminEnrollOnlinePaymentNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollOnlinePaymentNav_Factory INSTANCE = new ScreenChildcareAdminEnrollOnlinePaymentNav_Factory();
  }
}
