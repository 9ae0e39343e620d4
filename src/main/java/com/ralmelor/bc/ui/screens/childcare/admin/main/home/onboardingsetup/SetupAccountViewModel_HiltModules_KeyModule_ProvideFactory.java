/*
 * Dagger factory for KeyModule's Boolean entry. get() boxes KeyModule.provide(), which returns
 * true, and create() returns one shared instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup;

import dagger.internal.Factory;

public final class SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SetupAccountViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once, on the first create() call that reaches InstanceHolder.
     */
    static final SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetupAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
