/*
 * Creates ScreenChildcareAdminStaffNav objects, which need no dependencies. The factory itself is
 * one shared instance, but each get call builds a new nav.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet;

import dagger.internal.Factory;

public final class ScreenChildcareAdminStaffNav_Factory implements Factory<ScreenChildcareAdminStaffNav> {
  @Override
  public ScreenChildcareAdminStaffNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminStaffNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminStaffNav newInstance() {
    return new ScreenChildcareAdminStaffNav();
  }

  /**
   * The holder class defers building the factory until create first loads it.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminStaffNav_Factory INSTANCE = new ScreenChildcareAdminStaffNav_Factory();
  }
}
