/*
 * Supplies KeyModule's map value through Dagger's Factory interface. create returns one shared
 * instance from a nested holder class, which the JVM initializes on first access. get and provide
 * both delegate to KeyModule.provide, so every call yields true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit;

import dagger.internal.Factory;

public final class ChildcareParentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareParentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareParentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareParentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareParentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
