/*
 * Holds two Dagger modules keyed by CACFPEventDetailViewModel in Hilt's view model maps.
 * BindsModule adds the view model to a class-keyed map of ViewModel, and KeyModule places true
 * under the same key to mark the class as present.
 */
package com.ralmelor.bc.ui.screens.calendar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CACFPEventDetailViewModel_HiltModules {
  private CACFPEventDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CACFPEventDetailViewModel.class)
    public abstract ViewModel binds(CACFPEventDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CACFPEventDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
