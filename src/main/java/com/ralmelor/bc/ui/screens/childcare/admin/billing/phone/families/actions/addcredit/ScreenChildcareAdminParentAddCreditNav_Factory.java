/*
 * Dagger factory for ScreenChildcareAdminParentAddCreditNav, which is built with no arguments.
 * create returns one shared factory from InstanceHolder. Each get() call still produces a new nav
 * through newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit;

import dagger.internal.Factory;

public final class ScreenChildcareAdminParentAddCreditNav_Factory implements Factory<ScreenChildcareAdminParentAddCreditNav> {
  @Override
  public ScreenChildcareAdminParentAddCreditNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminParentAddCreditNav_Factory create() {
    // The factory holds no state, so one lazily created instance covers every request.
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminParentAddCreditNav newInstance() {
    return new ScreenChildcareAdminParentAddCreditNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminParentAddCreditNav_Factory INSTANCE = new ScreenChildcareAdminParentAddCreditNav_Factory();
  }
}
