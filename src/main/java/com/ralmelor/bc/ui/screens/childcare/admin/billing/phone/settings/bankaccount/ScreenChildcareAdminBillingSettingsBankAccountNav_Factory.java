/*
 * Creates nav objects for the bank-account screen with their no-argument constructor. create
 * returns one shared factory from InstanceHolder, which is initialized on first use of that nested
 * class. Every get or newInstance call builds a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingSettingsBankAccountNav_Factory implements Factory<ScreenChildcareAdminBillingSettingsBankAccountNav> {
  @Override
  public ScreenChildcareAdminBillingSettingsBankAccountNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingSettingsBankAccountNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingSettingsBankAccountNav newInstance() {
    return new ScreenChildcareAdminBillingSettingsBankAccountNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingSettingsBankAccountNav_Factory INSTANCE = new ScreenChildcareAdminBillingSettingsBankAccountNav_Factory();
  }
}
