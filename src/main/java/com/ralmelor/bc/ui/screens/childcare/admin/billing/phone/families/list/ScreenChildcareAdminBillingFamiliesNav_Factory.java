/*
 * Supplies ScreenChildcareAdminBillingFamiliesNav through Dagger. create() returns one shared
 * factory, and each get() builds a new nav object through its no-argument constructor, so nav
 * instances are never cached here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingFamiliesNav_Factory implements Factory<ScreenChildcareAdminBillingFamiliesNav> {
  @Override
  public ScreenChildcareAdminBillingFamiliesNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingFamiliesNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingFamiliesNav newInstance() {
    return new ScreenChildcareAdminBillingFamiliesNav();
  }

  /**
   * Holder-class initialization delays creating the shared factory until its first use.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingFamiliesNav_Factory INSTANCE = new ScreenChildcareAdminBillingFamiliesNav_Factory();
  }
}
