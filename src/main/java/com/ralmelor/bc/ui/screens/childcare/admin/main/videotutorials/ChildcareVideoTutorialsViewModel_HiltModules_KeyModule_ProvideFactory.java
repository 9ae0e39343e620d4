/*
 * Dagger factory for the boolean KeyModule contributes. Both get and the static provide forward to
 * KeyModule.provide, so the value is always true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials;

import dagger.internal.Factory;

public final class ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareVideoTutorialsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: JVM class initialization creates the single shared factory the first time create
   * is called.
   */
  private static final class InstanceHolder {
    static final ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
