/*
 * Registers ChildcareSecuritySettingsViewModel under a lazy class key in two Dagger map
 * multibindings. BindsModule maps the class to the view model as a ViewModel. KeyModule maps the
 * same key to true, which marks the class as a known key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareSecuritySettingsViewModel_HiltModules {
  private ChildcareSecuritySettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds no construction logic: Dagger builds the view model through its factory and stores it
     * under this class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareSecuritySettingsViewModel.class)
    public abstract ViewModel binds(ChildcareSecuritySettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareSecuritySettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
