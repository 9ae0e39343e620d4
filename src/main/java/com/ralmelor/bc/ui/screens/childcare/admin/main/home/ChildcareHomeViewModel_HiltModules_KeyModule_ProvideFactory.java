/*
 * Supplies, as a Dagger Factory, the boolean that KeyModule contributes for
 * ChildcareHomeViewModel. get calls provide, which forwards to KeyModule.provide, so every call
 * yields true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean for Factory<Boolean>.
    return provide();
  }

  // The factory is stateless, so all callers share the single instance.
  public static ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareHomeViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created when the holder class is first initialized, and only once.
  private static final class InstanceHolder {
    static final ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
