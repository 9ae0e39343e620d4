/*
 * Registers AddAbsenceViewModel under one lazy class key in two Dagger maps: BindsModule adds the
 * view model itself to a ViewModel map, and KeyModule adds a Boolean entry.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddAbsenceViewModel_HiltModules {
  private AddAbsenceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddAbsenceViewModel.class)
    public abstract ViewModel binds(AddAbsenceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so the entry records only that the key exists.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AddAbsenceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
