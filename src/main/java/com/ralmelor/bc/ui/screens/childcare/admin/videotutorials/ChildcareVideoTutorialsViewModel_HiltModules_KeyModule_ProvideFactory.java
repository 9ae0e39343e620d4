/*
 * Lets Dagger get KeyModule's class-name string through one shared, stateless factory, with get
 * and provide both passing the call on to KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.videotutorials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the @Provides method returns null, so a null never
    // reaches the set of keys.
    return Preconditions.checkNotNullFromProvides(ChildcareVideoTutorialsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
