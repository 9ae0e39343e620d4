/*
 * Creates ScreenChildcareAdminBillingReportsNav objects with its no-argument constructor. create()
 * always returns the same factory, but each get() or newInstance() call returns a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingReportsNav_Factory implements Factory<ScreenChildcareAdminBillingReportsNav> {
  @Override
  public ScreenChildcareAdminBillingReportsNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingReportsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingReportsNav newInstance() {
    return new ScreenChildcareAdminBillingReportsNav();
  }

  /**
   * Loaded on the first create() call, so the shared factory is built once, under the JVM
   * class-initialisation lock.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingReportsNav_Factory INSTANCE = new ScreenChildcareAdminBillingReportsNav_Factory();
  }
}
