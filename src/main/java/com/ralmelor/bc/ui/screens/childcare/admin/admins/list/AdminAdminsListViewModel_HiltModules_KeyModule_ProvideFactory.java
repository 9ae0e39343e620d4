/*
 * Supplies the admins list view model's key string as a stateless Dagger factory that is reused
 * through one shared instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminAdminsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminAdminsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AdminAdminsListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is only loaded on the first create call, so the single shared instance is
   * built lazily and without explicit locking.
   */
  private static final class InstanceHolder {
    private static final AdminAdminsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminAdminsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
