/*
 * Supplies KeyModule's map value through Dagger's Factory interface. create returns one shared
 * instance held in a nested holder class, which the JVM initializes only on first access. get and
 * provide both delegate to KeyModule.provide, so every call yields true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children;

import dagger.internal.Factory;

public final class ChildcareChildrenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareChildrenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareChildrenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareChildrenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareChildrenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
