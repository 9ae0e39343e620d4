/*
 * Registers AdminRoomsListViewModel with Hilt's view model map through two Dagger modules keyed by
 * the same class. BindsModule exposes the view model as a ViewModel without a factory method of
 * its own. KeyModule puts a true flag under that key. The outer class only groups the two and
 * cannot be instantiated.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminRoomsListViewModel_HiltModules {
  private AdminRoomsListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdminRoomsListViewModel.class)
    public abstract ViewModel binds(AdminRoomsListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdminRoomsListViewModel.class)
    public static boolean provide() {
      // The boolean carries no data; the entry only records the class key.
      return true;
    }
  }
}
