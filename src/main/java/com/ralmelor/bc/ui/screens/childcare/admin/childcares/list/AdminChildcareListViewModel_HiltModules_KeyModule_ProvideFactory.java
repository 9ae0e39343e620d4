/*
 * Exposes the list view model's key string as a Dagger Factory. Every path goes through
 * checkNotNullFromProvides, which throws when the module returns null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminChildcareListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminChildcareListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AdminChildcareListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazily creates the one factory instance that create hands out, on the first access to this
   * holder class.
   */
  private static final class InstanceHolder {
    private static final AdminChildcareListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminChildcareListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
