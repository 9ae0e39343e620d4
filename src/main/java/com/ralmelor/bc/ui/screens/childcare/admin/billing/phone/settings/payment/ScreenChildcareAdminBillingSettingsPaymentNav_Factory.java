/*
 * Makes ScreenChildcareAdminBillingSettingsPaymentNav objects through its no-argument constructor.
 * create returns a single shared factory, and each get call builds a fresh nav object through
 * newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingSettingsPaymentNav_Factory implements Factory<ScreenChildcareAdminBillingSettingsPaymentNav> {
  @Override
  public ScreenChildcareAdminBillingSettingsPaymentNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingSettingsPaymentNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingSettingsPaymentNav newInstance() {
    return new ScreenChildcareAdminBillingSettingsPaymentNav();
  }

  /**
   * Built on first access to the holder; JVM class initialization guarantees a single instance.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingSettingsPaymentNav_Factory INSTANCE = new ScreenChildcareAdminBillingSettingsPaymentNav_Factory();
  }
}
