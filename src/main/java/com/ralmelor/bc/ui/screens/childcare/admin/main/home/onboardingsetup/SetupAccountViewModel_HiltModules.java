/*
 * Registers SetupAccountViewModel with Hilt. BindsModule puts the ViewModel into a ViewModel map,
 * and KeyModule puts true into a Boolean map, both under the same lazy class key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SetupAccountViewModel_HiltModules {
  private SetupAccountViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SetupAccountViewModel.class)
    public abstract ViewModel binds(SetupAccountViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SetupAccountViewModel.class)
    public static boolean provide() {
      // Only the key matters; the value is a fixed marker.
      return true;
    }
  }
}
