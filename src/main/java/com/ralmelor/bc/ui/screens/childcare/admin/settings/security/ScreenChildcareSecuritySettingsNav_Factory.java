/*
 * Creates ScreenChildcareSecuritySettingsNav objects with the no-argument constructor. create()
 * always returns the same factory, while each get() call builds a separate nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security;

import dagger.internal.Factory;

public final class ScreenChildcareSecuritySettingsNav_Factory implements Factory<ScreenChildcareSecuritySettingsNav> {
  @Override
  public ScreenChildcareSecuritySettingsNav get() {
    return newInstance();
  }

  public static ScreenChildcareSecuritySettingsNav_Factory create() {
    // The holder class creates the shared factory lazily on first use, and JVM class
    // initialization makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareSecuritySettingsNav newInstance() {
    return new ScreenChildcareSecuritySettingsNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareSecuritySettingsNav_Factory INSTANCE = new ScreenChildcareSecuritySettingsNav_Factory();
  }
}
