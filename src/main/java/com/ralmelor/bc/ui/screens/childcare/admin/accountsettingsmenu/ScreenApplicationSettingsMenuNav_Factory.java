/*
 * Dagger factory for ScreenApplicationSettingsMenuNav, which has no dependencies. create() returns
 * a single shared factory, but each get() or newInstance() call constructs a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu;

import dagger.internal.Factory;

public final class ScreenApplicationSettingsMenuNav_Factory implements Factory<ScreenApplicationSettingsMenuNav> {
  @Override
  public ScreenApplicationSettingsMenuNav get() {
    return newInstance();
  }

  public static ScreenApplicationSettingsMenuNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenApplicationSettingsMenuNav newInstance() {
    return new ScreenApplicationSettingsMenuNav();
  }

  /**
   * Created lazily when create() is first called; class initialization ensures only one factory
   * exists.
   */
  private static final class InstanceHolder {
    static final ScreenApplicationSettingsMenuNav_Factory INSTANCE = new ScreenApplicationSettingsMenuNav_Factory();
  }
}
