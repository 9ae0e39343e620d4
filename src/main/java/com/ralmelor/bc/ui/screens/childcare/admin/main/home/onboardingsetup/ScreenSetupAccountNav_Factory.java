/*
 * Dagger factory for ScreenSetupAccountNav, which takes no dependencies. create() returns one
 * shared factory, and each get() builds a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup;

import dagger.internal.Factory;

public final class ScreenSetupAccountNav_Factory implements Factory<ScreenSetupAccountNav> {
  @Override
  public ScreenSetupAccountNav get() {
    return newInstance();
  }

  public static ScreenSetupAccountNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenSetupAccountNav newInstance() {
    return new ScreenSetupAccountNav();
  }

  private static final class InstanceHolder {
    /**
     * Created once, when create() first reaches InstanceHolder.
     */
    static final ScreenSetupAccountNav_Factory INSTANCE = new ScreenSetupAccountNav_Factory();
  }
}
