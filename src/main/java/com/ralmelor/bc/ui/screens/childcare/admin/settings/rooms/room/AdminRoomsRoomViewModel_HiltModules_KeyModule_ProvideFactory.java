/*
 * Supplies the Boolean map value for KeyModule through one shared factory instance. get()
 * delegates to provide(), which forwards to KeyModule.provide(), so the result is always true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room;

import dagger.internal.Factory;

public final class AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same instance on every call. The holder class creates it on first access, and JVM
   * class initialization makes that creation thread-safe.
   */
  public static AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdminRoomsRoomViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
