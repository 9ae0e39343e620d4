/*
 * Supplies the admins list view model's fully qualified class name as a String.
 * KeyModule.provide() is wrapped in a null check, and create() hands back one shared factory
 * instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list;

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
   * The JVM initializes this holder on first access from create(), so the single instance is built
   * lazily and once.
   */
  private static final class InstanceHolder {
    private static final AdminAdminsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminAdminsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
