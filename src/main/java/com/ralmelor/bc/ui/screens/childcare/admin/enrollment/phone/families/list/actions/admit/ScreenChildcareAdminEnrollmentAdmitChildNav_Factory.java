/*
 * Produces the admit-child navigation object, which has no dependencies. Every get() or
 * newInstance() call constructs a new one, while create() always returns the same factory.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentAdmitChildNav_Factory implements Factory<ScreenChildcareAdminEnrollmentAdmitChildNav> {
  @Override
  public ScreenChildcareAdminEnrollmentAdmitChildNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentAdmitChildNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentAdmitChildNav newInstance() {
    return new ScreenChildcareAdminEnrollmentAdmitChildNav();
  }

  /**
   * Initialising this holder class builds the shared factory once, on the first create() call, and
   * JVM class loading rules make that thread-safe.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentAdmitChildNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentAdmitChildNav_Factory();
  }
}
