/*
 * Wraps the home view model's key string as a Dagger Factory. Both get and provide apply
 * checkNotNullFromProvides, which throws on a null module result.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChildcareHomeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single factory instance is built when this holder class first loads, which happens on the
   * first create call.
   */
  private static final class InstanceHolder {
    private static final ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
