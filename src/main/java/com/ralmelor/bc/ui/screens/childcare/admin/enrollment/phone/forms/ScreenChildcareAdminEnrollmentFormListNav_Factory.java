/*
 * Supplies the form list navigation object. create hands back a single shared factory, and every
 * get or newInstance call constructs a new object through its no-argument constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentFormListNav_Factory implements Factory<ScreenChildcareAdminEnrollmentFormListNav> {
  @Override
  public ScreenChildcareAdminEnrollmentFormListNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentFormListNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentFormListNav newInstance() {
    return new ScreenChildcareAdminEnrollmentFormListNav();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization makes this run only once.
     */
    static final ScreenChildcareAdminEnrollmentFormListNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentFormListNav_Factory();
  }
}
