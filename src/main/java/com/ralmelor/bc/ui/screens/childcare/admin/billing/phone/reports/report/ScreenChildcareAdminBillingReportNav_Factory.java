/*
 * Creates ScreenChildcareAdminBillingReportNav objects with its no-argument constructor. create()
 * always returns the same factory, but each get() or newInstance() call returns a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingReportNav_Factory implements Factory<ScreenChildcareAdminBillingReportNav> {
  @Override
  public ScreenChildcareAdminBillingReportNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingReportNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingReportNav newInstance() {
    return new ScreenChildcareAdminBillingReportNav();
  }

  /**
   * Loaded on the first create() call, so the shared factory is built once, under the JVM
   * class-initialisation lock.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingReportNav_Factory INSTANCE = new ScreenChildcareAdminBillingReportNav_Factory();
  }
}
