/*
 * Creates the navigation object for the tablet enrollment screen. Having no dependencies, the
 * factory is one shared instance returned by create, while get makes a new navigation object each
 * time.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentNav_Factory implements Factory<ScreenChildcareAdminEnrollmentNav> {
  @Override
  public ScreenChildcareAdminEnrollmentNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentNav newInstance() {
    return new ScreenChildcareAdminEnrollmentNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentNav_Factory();
  }
}
