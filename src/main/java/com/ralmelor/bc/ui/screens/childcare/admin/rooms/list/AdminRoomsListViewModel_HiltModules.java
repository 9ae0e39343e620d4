/*
 * Adds AdminRoomsListViewModel to Hilt's view model multibindings. KeyModule puts the class's
 * fully qualified name into a string set. BindsModule uses the same string as the map key under
 * which the view model is bound as a ViewModel, so the two literals must match.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdminRoomsListViewModel_HiltModules {
  private AdminRoomsListViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.rooms.list.AdminRoomsListViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.rooms.list.AdminRoomsListViewModel")
    public abstract ViewModel binds(AdminRoomsListViewModel vm);
  }
}
