package com.ralmelor.bc.ui.screens.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TwoFactorViewModel_HiltModules {
  private TwoFactorViewModel_HiltModules() {
  }

  /**
   * Puts TwoFactorViewModel into the ViewModel map, keyed by its class name through LazyClassKey.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds {@link TwoFactorViewModel} into the view model map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        TwoFactorViewModel.class
    )
    public abstract ViewModel binds(TwoFactorViewModel vm);
  }

  /**
   * Adds a true entry under the same key; both keys must stay identical.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Provides the key entry for {@link TwoFactorViewModel} in the view model map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        TwoFactorViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
