/*
 * Supplies the ViewModel's key string to Dagger through one shared factory instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminTeachersListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminTeachersListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Wraps KeyModule.provide in a non-null check, so a null return fails at injection time
    // instead of later.
    return Preconditions.checkNotNullFromProvides(AdminTeachersListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class creates INSTANCE on the first call to create, relying on class initialization
   * to run only once.
   */
  private static final class InstanceHolder {
    private static final AdminTeachersListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminTeachersListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
