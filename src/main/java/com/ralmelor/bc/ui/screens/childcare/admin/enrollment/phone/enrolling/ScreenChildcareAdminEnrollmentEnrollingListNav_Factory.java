/*
 * Makes a new ScreenChildcareAdminEnrollmentEnrollingListNav through its no-argument constructor
 * on every get(). The factory has no state, so create returns one shared instance from the nested
 * holder class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentEnrollingListNav_Factory implements Factory<ScreenChildcareAdminEnrollmentEnrollingListNav> {
  @Override
  public ScreenChildcareAdminEnrollmentEnrollingListNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentEnrollingListNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentEnrollingListNav newInstance() {
    return new ScreenChildcareAdminEnrollmentEnrollingListNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentEnrollingListNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentEnrollingListNav_Factory();
  }
}
