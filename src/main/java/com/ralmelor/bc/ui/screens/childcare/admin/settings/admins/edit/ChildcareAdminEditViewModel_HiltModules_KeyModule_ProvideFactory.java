/*
 * Dagger factory for the view model's key string. It delegates to KeyModule.provide and rejects a
 * null result. It has no state, so create returns one shared instance, held in a nested class that
 * is initialized on first use.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareAdminEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareAdminEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChildcareAdminEditViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChildcareAdminEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
