/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. Because the result is constant,
 * create() always returns the same factory object rather than allocating a new one per call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu;

import dagger.internal.Factory;

public final class ApplicationSettingsMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ApplicationSettingsMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ApplicationSettingsMenuViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created on the first create() call, and JVM class initialization
   * makes that happen exactly once, even under concurrent access.
   */
  private static final class InstanceHolder {
    static final ApplicationSettingsMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ApplicationSettingsMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
