/*
 * Creates ScreenChildcareAdminsNav objects through its no-argument constructor. One shared factory
 * serves all callers, while each get() returns a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list;

import dagger.internal.Factory;

public final class ScreenChildcareAdminsNav_Factory implements Factory<ScreenChildcareAdminsNav> {
  @Override
  public ScreenChildcareAdminsNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminsNav newInstance() {
    return new ScreenChildcareAdminsNav();
  }

  /**
   * Initialized only when create() first touches it.
   */
  private static final class InstanceHolder {
    private static final ScreenChildcareAdminsNav_Factory INSTANCE = new ScreenChildcareAdminsNav_Factory();
  }
}
