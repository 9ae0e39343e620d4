/*
 * Dagger factory for ScreenChildcareAdminEditNav, which needs no dependencies. create returns one
 * shared factory, while get builds a new nav object on every call through newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEditNav_Factory implements Factory<ScreenChildcareAdminEditNav> {
  @Override
  public ScreenChildcareAdminEditNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEditNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEditNav newInstance() {
    return new ScreenChildcareAdminEditNav();
  }

  private static final class InstanceHolder {
    private static final ScreenChildcareAdminEditNav_Factory INSTANCE = new ScreenChildcareAdminEditNav_Factory();
  }
}
