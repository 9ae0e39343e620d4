/*
 * Exposes the class-name string from KeyModule as a Dagger Factory. get() and the static provide()
 * both delegate to KeyModule.provide(). Preconditions.checkNotNullFromProvides throws if that
 * result is null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AdminRoomsMeanOfLoginViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: Java initializes this class, and so creates the single stateless factory, the
   * first time create() reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminRoomsMeanOfLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
