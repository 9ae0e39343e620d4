/*
 * Dagger factory for ScreenChildcareAdminEnrollmentStoreNav, which takes no dependencies. create
 * always returns one shared factory, while get and newInstance build a new nav object on every
 * call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentStoreNav_Factory implements Factory<ScreenChildcareAdminEnrollmentStoreNav> {
  @Override
  public ScreenChildcareAdminEnrollmentStoreNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentStoreNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentStoreNav newInstance() {
    return new ScreenChildcareAdminEnrollmentStoreNav();
  }

  /**
   * Initialized on the first create call; the factory holds no state, so one shared instance
   * serves every caller.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentStoreNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentStoreNav_Factory();
  }
}
