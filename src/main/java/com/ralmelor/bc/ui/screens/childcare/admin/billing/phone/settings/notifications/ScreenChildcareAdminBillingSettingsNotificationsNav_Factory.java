/*
 * Creates ScreenChildcareAdminBillingSettingsNotificationsNav objects with its no-argument
 * constructor. create always returns one shared factory, while each get goes through newInstance
 * and builds a separate nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications;

import dagger.internal.Factory;

public final class ScreenChildcareAdminBillingSettingsNotificationsNav_Factory implements Factory<ScreenChildcareAdminBillingSettingsNotificationsNav> {
  @Override
  public ScreenChildcareAdminBillingSettingsNotificationsNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminBillingSettingsNotificationsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminBillingSettingsNotificationsNav newInstance() {
    return new ScreenChildcareAdminBillingSettingsNotificationsNav();
  }

  /**
   * Lazily created on the first create call; the JVM initializes this holder class once, so every
   * caller receives the same factory.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminBillingSettingsNotificationsNav_Factory INSTANCE = new ScreenChildcareAdminBillingSettingsNotificationsNav_Factory();
  }
}
