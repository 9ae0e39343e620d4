/*
 * Dagger factory for KeyModule's Boolean map entry. get() boxes the constant returned by
 * KeyModule.provide(), and create() hands out one shared instance held in InstanceHolder.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling;

import dagger.internal.Factory;

public final class OnboardingBillingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnboardingBillingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnboardingBillingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this on first access to InstanceHolder, which is the first create() call.
     */
    static final OnboardingBillingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardingBillingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
