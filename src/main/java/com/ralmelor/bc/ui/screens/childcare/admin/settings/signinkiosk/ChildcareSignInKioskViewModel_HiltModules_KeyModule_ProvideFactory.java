/*
 * Exposes the KeyModule marker as a Dagger factory. Both get and provide end in KeyModule.provide,
 * so every call returns true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk;

import dagger.internal.Factory;

public final class ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single stateless instance from InstanceHolder, which the JVM creates when INSTANCE
   * is first accessed.
   */
  public static ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareSignInKioskViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
