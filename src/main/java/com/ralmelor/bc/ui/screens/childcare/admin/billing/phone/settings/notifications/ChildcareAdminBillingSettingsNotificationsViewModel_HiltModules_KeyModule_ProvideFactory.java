/*
 * Supplies the Boolean that KeyModule adds to the class-keyed map. create returns one shared,
 * stateless instance, and get and provide both delegate to KeyModule.provide, so every call yields
 * true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications;

import dagger.internal.Factory;

public final class ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first reads the holder, and JVM class initialization runs
   * that exactly once, even under concurrent first calls.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
