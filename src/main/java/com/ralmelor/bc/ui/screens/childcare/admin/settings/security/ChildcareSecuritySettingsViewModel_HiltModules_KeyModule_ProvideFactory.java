/*
 * Supplies the Boolean map value for this view model's KeyModule through one shared factory
 * instance. get() delegates to provide(), which forwards to KeyModule.provide(), so every call
 * yields true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security;

import dagger.internal.Factory;

public final class ChildcareSecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareSecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same instance each time. The nested holder class creates it on first access, and
    // JVM class initialization makes this thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareSecuritySettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareSecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareSecuritySettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
