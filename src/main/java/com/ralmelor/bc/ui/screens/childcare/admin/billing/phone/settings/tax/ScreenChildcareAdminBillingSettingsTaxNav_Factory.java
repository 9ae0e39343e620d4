/*
 * Creates ScreenChildcareAdminBillingSettingsTaxNav objects through its no-argument constructor,
 * so each get call returns a new instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingSettingsTaxNav_Factory implements Factory<ScreenChildcareAdminBillingSettingsTaxNav> {
  @Override
  public ScreenChildcareAdminBillingSettingsTaxNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingSettingsTaxNav_Factory create() {
    // The factory is stateless, so one instance is shared. The nested holder creates it the first
    // time create is used.
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingSettingsTaxNav newInstance() {
    return new ScreenChildcareAdminBillingSettingsTaxNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingSettingsTaxNav_Factory INSTANCE = new ScreenChildcareAdminBillingSettingsTaxNav_Factory();
  }
}
