/*
 * Provides the help-center view model's key string through a Dagger Factory. The value is checked
 * by checkNotNullFromProvides, which throws if the module method returns null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.helpcenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareHelpCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareHelpCenterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChildcareHelpCenterViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the shared factory is created only when create first loads this class.
   */
  private static final class InstanceHolder {
    private static final ChildcareHelpCenterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareHelpCenterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
