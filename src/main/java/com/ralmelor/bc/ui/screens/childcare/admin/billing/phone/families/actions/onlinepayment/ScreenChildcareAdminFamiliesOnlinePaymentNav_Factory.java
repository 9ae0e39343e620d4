/*
 * Produces ScreenChildcareAdminFamiliesOnlinePaymentNav objects through their no-argument
 * constructor. create always returns the same factory, but each get call builds a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment;

import dagger.internal.Factory;

public final class ScreenChildcareAdminFamiliesOnlinePaymentNav_Factory implements Factory<ScreenChildcareAdminFamiliesOnlinePaymentNav> {
  @Override
  public ScreenChildcareAdminFamiliesOnlinePaymentNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminFamiliesOnlinePaymentNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminFamiliesOnlinePaymentNav newInstance() {
    return new ScreenChildcareAdminFamiliesOnlinePaymentNav();
  }

  /**
   * Initialized on the first create call, and only once, because JVM class initialization guards
   * the holder.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminFamiliesOnlinePaymentNav_Factory INSTANCE = new ScreenChildcareAdminFamiliesOnlinePaymentNav_Factory();
  }
}
