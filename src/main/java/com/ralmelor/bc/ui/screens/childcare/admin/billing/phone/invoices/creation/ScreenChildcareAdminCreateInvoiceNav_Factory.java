/*
 * Creates a new navigation object on every get call, while the factory itself is a single shared
 * instance created lazily through its holder class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation;

import dagger.internal.Factory;

public final class ScreenChildcareAdminCreateInvoiceNav_Factory implements Factory<ScreenChildcareAdminCreateInvoiceNav> {
  @Override
  public ScreenChildcareAdminCreateInvoiceNav get() {
    return newInstance();
  }

  /**
   * A single factory is enough here because the class has no providers and no state.
   */
  public static ScreenChildcareAdminCreateInvoiceNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Uses the no-argument constructor, so no dependency lookups are involved.
   */
  public static ScreenChildcareAdminCreateInvoiceNav newInstance() {
    return new ScreenChildcareAdminCreateInvoiceNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminCreateInvoiceNav_Factory INSTANCE = new ScreenChildcareAdminCreateInvoiceNav_Factory();
  }
}
