/*
 * Supplies the constant true from KeyModule.provide as a Dagger Factory<Boolean>, with get()
 * boxing it. create hands out a single shared instance held in a nested holder class. The JVM
 * initializes that class on first access, so the instance is built lazily and without explicit
 * locking.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list;

import dagger.internal.Factory;

public final class AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdminRoomsListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
