/*
 * Registers AdminAdminsListViewModel with Dagger in two ways. BindsModule puts the injected view
 * model into a ViewModel map under a string key, and KeyModule adds that same string to a set of
 * keys.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdminAdminsListViewModel_HiltModules {
  private AdminAdminsListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must stay identical to the string returned by KeyModule.provide, so that both
     * entries name the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.admins.list.AdminAdminsListViewModel")
    public abstract ViewModel binds(AdminAdminsListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.admins.list.AdminAdminsListViewModel";
    }
  }
}
