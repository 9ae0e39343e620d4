/*
 * Registers AdminRoomsRoomViewModel with Hilt through two Dagger modules. BindsModule maps the
 * view model under its fully qualified class name into a ViewModel map. KeyModule contributes the
 * same name to a set of strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdminRoomsRoomViewModel_HiltModules {
  private AdminRoomsRoomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the string returned by KeyModule.provide must stay identical, since they name
     * the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.rooms.room.AdminRoomsRoomViewModel")
    public abstract ViewModel binds(AdminRoomsRoomViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.rooms.room.AdminRoomsRoomViewModel";
    }
  }
}
