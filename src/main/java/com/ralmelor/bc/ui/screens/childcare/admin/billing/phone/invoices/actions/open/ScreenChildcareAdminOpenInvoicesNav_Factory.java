/*
 * Creates ScreenChildcareAdminOpenInvoicesNav objects through Dagger's Factory interface, using
 * the no-argument constructor. The factory itself is one shared, stateless instance held in a
 * nested class and created when create is first called, but each get call returns a new navigation
 * object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open;

import dagger.internal.Factory;

public final class ScreenChildcareAdminOpenInvoicesNav_Factory implements Factory<ScreenChildcareAdminOpenInvoicesNav> {
  @Override
  public ScreenChildcareAdminOpenInvoicesNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminOpenInvoicesNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminOpenInvoicesNav newInstance() {
    return new ScreenChildcareAdminOpenInvoicesNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminOpenInvoicesNav_Factory INSTANCE = new ScreenChildcareAdminOpenInvoicesNav_Factory();
  }
}
