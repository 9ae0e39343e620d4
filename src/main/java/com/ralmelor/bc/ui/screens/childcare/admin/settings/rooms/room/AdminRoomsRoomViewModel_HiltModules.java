/*
 * Registers AdminRoomsRoomViewModel under a lazy class key in two Dagger map multibindings.
 * BindsModule maps the class to the view model as a ViewModel. KeyModule maps the same key to
 * true, which marks the class as a known key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminRoomsRoomViewModel_HiltModules {
  private AdminRoomsRoomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds no construction logic: Dagger builds the view model through its own factory and stores
     * it in the map as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AdminRoomsRoomViewModel.class)
    public abstract ViewModel binds(AdminRoomsRoomViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AdminRoomsRoomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
