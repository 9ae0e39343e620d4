/*
 * Produces the Boolean that KeyModule contributes to the class-keyed map. create hands back one
 * shared stateless instance, and get and provide both forward to KeyModule.provide, so the result
 * is always true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment;

import dagger.internal.Factory;

public final class ChildcareAdminBillingSettingsPaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminBillingSettingsPaymentViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminBillingSettingsPaymentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create call, so all callers share one
   * factory.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminBillingSettingsPaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminBillingSettingsPaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
