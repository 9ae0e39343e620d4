/*
 * Supplies KeyModule's true flag as a Factory of Boolean. The factory holds no state, so create
 * hands out one shared instance from InstanceHolder. The JVM builds that instance the first time
 * the nested class is used. get boxes the value that provide returns from KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount;

import dagger.internal.Factory;

public final class ChildcareAdminBillingSettingsBankAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminBillingSettingsBankAccountViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminBillingSettingsBankAccountViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminBillingSettingsBankAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminBillingSettingsBankAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
