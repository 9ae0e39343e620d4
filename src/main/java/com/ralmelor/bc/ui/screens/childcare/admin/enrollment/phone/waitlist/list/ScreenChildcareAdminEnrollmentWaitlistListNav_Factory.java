/*
 * Dagger factory for ScreenChildcareAdminEnrollmentWaitlistListNav, which has no dependencies.
 * create hands out one shared factory, while get and newInstance each construct a fresh nav
 * object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentWaitlistListNav_Factory implements Factory<ScreenChildcareAdminEnrollmentWaitlistListNav> {
  @Override
  public ScreenChildcareAdminEnrollmentWaitlistListNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentWaitlistListNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentWaitlistListNav newInstance() {
    return new ScreenChildcareAdminEnrollmentWaitlistListNav();
  }

  /**
   * Built on the first call to create; since the factory keeps no fields, a single shared instance
   * is enough for all callers.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentWaitlistListNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentWaitlistListNav_Factory();
  }
}
