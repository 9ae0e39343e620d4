/*
 * Dagger factory for ScreenOnboardingBillingNav, which takes no dependencies. create() always
 * returns the same factory, while each get() constructs a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling;

import dagger.internal.Factory;

public final class ScreenOnboardingBillingNav_Factory implements Factory<ScreenOnboardingBillingNav> {
  @Override
  public ScreenOnboardingBillingNav get() {
    return newInstance();
  }

  public static ScreenOnboardingBillingNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenOnboardingBillingNav newInstance() {
    return new ScreenOnboardingBillingNav();
  }

  private static final class InstanceHolder {
    /**
     * Initialized lazily when create() first touches InstanceHolder.
     */
    static final ScreenOnboardingBillingNav_Factory INSTANCE = new ScreenOnboardingBillingNav_Factory();
  }
}
