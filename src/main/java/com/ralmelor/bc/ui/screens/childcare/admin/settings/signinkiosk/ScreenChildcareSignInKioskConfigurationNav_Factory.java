/*
 * Dagger factory for ScreenChildcareSignInKioskConfigurationNav, a type built with no arguments.
 * get calls newInstance, which returns a new object on each call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk;

import dagger.internal.Factory;

public final class ScreenChildcareSignInKioskConfigurationNav_Factory implements Factory<ScreenChildcareSignInKioskConfigurationNav> {
  @Override
  public ScreenChildcareSignInKioskConfigurationNav get() {
    return newInstance();
  }

  /**
   * Always returns the same factory, held in InstanceHolder and created by the JVM on first
   * access.
   */
  public static ScreenChildcareSignInKioskConfigurationNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareSignInKioskConfigurationNav newInstance() {
    return new ScreenChildcareSignInKioskConfigurationNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareSignInKioskConfigurationNav_Factory INSTANCE = new ScreenChildcareSignInKioskConfigurationNav_Factory();
  }
}
