/*
 * Supplies KeyModule's true value to Dagger through one shared factory. create always returns the
 * single instance in InstanceHolder, which the class loader builds the first time the holder is
 * used. get and provide both delegate to KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.calendar;

import dagger.internal.Factory;

public final class CACFPEventDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CACFPEventDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CACFPEventDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CACFPEventDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CACFPEventDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
