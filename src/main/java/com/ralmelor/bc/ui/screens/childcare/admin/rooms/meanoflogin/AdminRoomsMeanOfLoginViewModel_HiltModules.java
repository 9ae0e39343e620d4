/*
 * Registers AdminRoomsMeanOfLoginViewModel with Hilt through two Dagger modules. BindsModule puts
 * the view model into a map of ViewModel objects, keyed by its fully qualified class name.
 * KeyModule adds that same name to a set of strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdminRoomsMeanOfLoginViewModel_HiltModules {
  private AdminRoomsMeanOfLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey value must match the string KeyModule.provide returns, because both identify
     * this view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin.AdminRoomsMeanOfLoginViewModel")
    public abstract ViewModel binds(AdminRoomsMeanOfLoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin.AdminRoomsMeanOfLoginViewModel";
    }
  }
}
