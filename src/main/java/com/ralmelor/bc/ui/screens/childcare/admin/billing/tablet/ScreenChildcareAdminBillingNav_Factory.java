/*
 * Creates ScreenChildcareAdminBillingNav through its no-argument constructor, returning a new
 * object on each get call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingNav_Factory implements Factory<ScreenChildcareAdminBillingNav> {
  @Override
  public ScreenChildcareAdminBillingNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingNav_Factory create() {
    // The factory is stateless, so one instance is reused. It is created lazily by the nested
    // holder.
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingNav newInstance() {
    return new ScreenChildcareAdminBillingNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingNav_Factory INSTANCE = new ScreenChildcareAdminBillingNav_Factory();
  }
}
