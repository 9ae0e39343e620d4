/*
 * Creates nav objects for the branding screen with the no-argument constructor. create returns one
 * shared factory from InstanceHolder, which is initialized on first use. Each get or newInstance
 * call returns a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingSettingsBrandingNav_Factory implements Factory<ScreenChildcareAdminBillingSettingsBrandingNav> {
  @Override
  public ScreenChildcareAdminBillingSettingsBrandingNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingSettingsBrandingNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingSettingsBrandingNav newInstance() {
    return new ScreenChildcareAdminBillingSettingsBrandingNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingSettingsBrandingNav_Factory INSTANCE = new ScreenChildcareAdminBillingSettingsBrandingNav_Factory();
  }
}
