/*
 * Creates the families-list navigation object, which needs no dependencies. create() hands back
 * one shared factory, while get() and newInstance() build a new navigation object each time.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentFamiliesListNav_Factory implements Factory<ScreenChildcareAdminEnrollmentFamiliesListNav> {
  @Override
  public ScreenChildcareAdminEnrollmentFamiliesListNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentFamiliesListNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentFamiliesListNav newInstance() {
    return new ScreenChildcareAdminEnrollmentFamiliesListNav();
  }

  /**
   * The shared INSTANCE is created when this holder is first touched, which happens on the first
   * create() call.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentFamiliesListNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentFamiliesListNav_Factory();
  }
}
