/*
 * Supplies the navigation object for the waitlists screen. The factory holds no state, so create
 * returns one instance, made lazily through the holder class. Each get still builds a new
 * navigation object through newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentWaitlistsNav_Factory implements Factory<ScreenChildcareAdminEnrollmentWaitlistsNav> {
  @Override
  public ScreenChildcareAdminEnrollmentWaitlistsNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentWaitlistsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentWaitlistsNav newInstance() {
    return new ScreenChildcareAdminEnrollmentWaitlistsNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentWaitlistsNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentWaitlistsNav_Factory();
  }
}
