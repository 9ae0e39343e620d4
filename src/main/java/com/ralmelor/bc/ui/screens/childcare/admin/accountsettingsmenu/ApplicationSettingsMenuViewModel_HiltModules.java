/*
 * Registers ApplicationSettingsMenuViewModel in two Dagger map multibindings keyed lazily by its
 * class. KeyModule contributes a boolean flag under that key, and BindsModule maps the same key to
 * the ViewModel instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ApplicationSettingsMenuViewModel_HiltModules {
  private ApplicationSettingsMenuViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ApplicationSettingsMenuViewModel.class)
    public static boolean provide() {
      // Always true; the flag carries nothing beyond the key being registered in the map.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ApplicationSettingsMenuViewModel.class)
    public abstract ViewModel binds(ApplicationSettingsMenuViewModel vm);
  }
}
