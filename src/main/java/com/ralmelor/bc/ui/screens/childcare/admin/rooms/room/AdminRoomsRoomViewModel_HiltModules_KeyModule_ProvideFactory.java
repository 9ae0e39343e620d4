/*
 * Wraps KeyModule's class-name string in a Dagger Factory. Both get() and the static provide()
 * call KeyModule.provide(), and checkNotNullFromProvides rejects a null return.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AdminRoomsRoomViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single stateless factory instance is created lazily, when create() first reads this
   * holder's field.
   */
  private static final class InstanceHolder {
    private static final AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminRoomsRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
