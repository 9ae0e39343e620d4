/*
 * Supplies the constant true entry that marks TwoFactorViewModel in the view model key map. Every
 * create call returns one shared instance.
 */
package com.ralmelor.bc.ui.screens.login;

import dagger.internal.Factory;

public final class TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TwoFactorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds this instance once, on the first create call.
   */
  private static final class InstanceHolder {
    static final TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
