/*
 * Exposes KeyModule.provide to Dagger as a Factory of String, sharing one instance because the
 * factory holds no state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides rejects a null coming from the provides method; the string literal
    // returned there is never null.
    return Preconditions.checkNotNullFromProvides(ChildcareSignInKioskViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareSignInKioskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
