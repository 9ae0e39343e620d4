/*
 * Supplies new open-enrolling-form navigation objects. The factory has no state, so create returns
 * a single shared instance, and each get call delegates to newInstance for a fresh object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentOpenEnrollingFormNav_Factory implements Factory<ChildcareAdminEnrollmentOpenEnrollingFormNav> {
  @Override
  public ChildcareAdminEnrollmentOpenEnrollingFormNav get() {
    return newInstance();
  }

  public static ChildcareAdminEnrollmentOpenEnrollingFormNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChildcareAdminEnrollmentOpenEnrollingFormNav newInstance() {
    return new ChildcareAdminEnrollmentOpenEnrollingFormNav();
  }

  /**
   * The holder class initialises INSTANCE only when create first reads it.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentOpenEnrollingFormNav_Factory INSTANCE = new ChildcareAdminEnrollmentOpenEnrollingFormNav_Factory();
  }
}
