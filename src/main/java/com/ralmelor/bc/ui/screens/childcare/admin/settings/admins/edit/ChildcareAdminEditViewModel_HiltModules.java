/*
 * Registers ChildcareAdminEditViewModel for lookup by its fully qualified class name. The map key
 * in BindsModule and the string KeyModule adds to the set must be identical, or the key will not
 * find the map entry.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Modules that bind {@link ChildcareAdminEditViewModel} into the map of
 * ViewModels and provide its key.
 */
public final class ChildcareAdminEditViewModel_HiltModules {
  /**
   * Only a container for the nested modules, so it is never instantiated.
   */
  private ChildcareAdminEditViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit.ChildcareAdminEditViewModel")
    public abstract ViewModel binds(ChildcareAdminEditViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit.ChildcareAdminEditViewModel";
    }
  }
}
