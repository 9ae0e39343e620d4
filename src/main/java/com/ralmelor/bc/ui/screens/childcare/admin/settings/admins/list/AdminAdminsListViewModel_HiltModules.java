package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdminAdminsListViewModel_HiltModules {
  private AdminAdminsListViewModel_HiltModules() {
  }

  /**
   * The module that provides the fully qualified name of this ViewModel.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on binds below. The name set and the view model map
      // are matched by this string.
      return "com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list.AdminAdminsListViewModel";
    }
  }

  /**
   * The module that binds this ViewModel into the map keyed by its fully qualified name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must equal KeyModule.provide() exactly, or the name and the binding no longer pair
     * up.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list.AdminAdminsListViewModel")
    public abstract ViewModel binds(AdminAdminsListViewModel vm);
  }
}
