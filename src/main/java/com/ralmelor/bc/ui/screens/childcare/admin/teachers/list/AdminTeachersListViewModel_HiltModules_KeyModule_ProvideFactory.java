/*
 * Supplies the list view model's key string as a Factory<String> backed by KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.list;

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
    return Preconditions.checkNotNullFromProvides(AdminTeachersListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE, so the single
   * stateless factory is built lazily and then shared.
   */
  private static final class InstanceHolder {
    private static final AdminTeachersListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminTeachersListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
