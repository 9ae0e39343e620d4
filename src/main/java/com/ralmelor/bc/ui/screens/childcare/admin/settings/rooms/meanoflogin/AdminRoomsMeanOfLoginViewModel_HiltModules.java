/*
 * Registers AdminRoomsMeanOfLoginViewModel with Hilt's view model map through two Dagger modules
 * keyed by the same class. BindsModule exposes the view model as a ViewModel. KeyModule adds a
 * true entry under that key. The outer class only groups them and has a private constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminRoomsMeanOfLoginViewModel_HiltModules {
  private AdminRoomsMeanOfLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdminRoomsMeanOfLoginViewModel.class)
    public abstract ViewModel binds(AdminRoomsMeanOfLoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdminRoomsMeanOfLoginViewModel.class)
    public static boolean provide() {
      // Constant marker; only the presence of the key in the map is meaningful.
      return true;
    }
  }
}
