/*
 * Supplies the Boolean value for the class-keyed map entry that marks
 * ChildcareAdminBillingSettingsTaxViewModel, by delegating to KeyModule.provide, which returns
 * true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax;

import dagger.internal.Factory;

public final class ChildcareAdminBillingSettingsTaxViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminBillingSettingsTaxViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // The factory holds no state, so create hands out one shared instance. The nested holder class
    // defers building that instance until create first runs.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminBillingSettingsTaxViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminBillingSettingsTaxViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminBillingSettingsTaxViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
