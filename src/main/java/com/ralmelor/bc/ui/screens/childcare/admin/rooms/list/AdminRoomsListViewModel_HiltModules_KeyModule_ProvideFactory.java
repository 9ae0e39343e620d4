/*
 * Presents KeyModule.provide as a Dagger Factory of String that returns the view model's
 * class-name key from both get and the static provide. The single factory instance lives in a
 * holder class and is what create returns.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // If the @Provides method ever returned null, this check would throw instead of letting null
    // into the key set.
    return Preconditions.checkNotNullFromProvides(AdminRoomsListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized once, on the first read of INSTANCE, which makes the singleton
   * lazy.
   */
  private static final class InstanceHolder {
    private static final AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminRoomsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
