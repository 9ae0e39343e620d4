/*
 * Exposes the Boolean marker of KeyModule as a Dagger factory. Both get and the static provide
 * forward to KeyModule.provide, so every call returns true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization;

import dagger.internal.Factory;

public final class ChildcareParentsHomeCustomizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance from InstanceHolder, since this factory keeps no state.
   */
  public static ChildcareParentsHomeCustomizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareParentsHomeCustomizationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only when INSTANCE is first read, so the singleton is created
   * once, on first use, with no explicit locking.
   */
  private static final class InstanceHolder {
    static final ChildcareParentsHomeCustomizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareParentsHomeCustomizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
