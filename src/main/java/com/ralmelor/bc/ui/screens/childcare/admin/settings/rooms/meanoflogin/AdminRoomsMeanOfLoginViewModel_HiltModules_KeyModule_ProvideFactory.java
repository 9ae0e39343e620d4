/*
 * Wraps KeyModule.provide as a Dagger Factory<Boolean> whose get() boxes the constant true. create
 * returns a single instance from a nested holder class. The JVM initializes that class on first
 * access, so creation is lazy and needs no locking.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin;

import dagger.internal.Factory;

public final class AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdminRoomsMeanOfLoginViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
