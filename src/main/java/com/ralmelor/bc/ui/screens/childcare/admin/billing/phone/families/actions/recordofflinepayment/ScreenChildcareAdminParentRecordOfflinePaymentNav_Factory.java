/*
 * Produces ScreenChildcareAdminParentRecordOfflinePaymentNav objects through their no-argument
 * constructor. create always returns the same shared factory, yet each get call builds a separate
 * nav object, so callers never share one nav instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment;

import dagger.internal.Factory;

public final class ScreenChildcareAdminParentRecordOfflinePaymentNav_Factory implements Factory<ScreenChildcareAdminParentRecordOfflinePaymentNav> {
  @Override
  public ScreenChildcareAdminParentRecordOfflinePaymentNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminParentRecordOfflinePaymentNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminParentRecordOfflinePaymentNav newInstance() {
    return new ScreenChildcareAdminParentRecordOfflinePaymentNav();
  }

  /**
   * Initialized on the first create call and only once, because JVM class initialization guards
   * the holder.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminParentRecordOfflinePaymentNav_Factory INSTANCE = new ScreenChildcareAdminParentRecordOfflinePaymentNav_Factory();
  }
}
