/*
 * Supplies ScreenChildcareStaffEditNav, which takes no dependencies. create always hands out one
 * shared factory, while every get or newInstance call constructs a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit;

import dagger.internal.Factory;

public final class ScreenChildcareStaffEditNav_Factory implements Factory<ScreenChildcareStaffEditNav> {
  @Override
  public ScreenChildcareStaffEditNav get() {
    return newInstance();
  }

  public static ScreenChildcareStaffEditNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This calls the no-argument constructor, so each call yields a distinct instance.
   */
  public static ScreenChildcareStaffEditNav newInstance() {
    return new ScreenChildcareStaffEditNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareStaffEditNav_Factory INSTANCE = new ScreenChildcareStaffEditNav_Factory();
  }
}
