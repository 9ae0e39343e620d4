/*
 * Registers StaffWeeklyScheduleViewModel with Hilt through two modules. BindsModule puts the view
 * model into the ViewModel map, and KeyModule adds an entry under the same class key to a Boolean
 * map, which marks the class as injectable.
 */
package com.ralmelor.dc.staff;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StaffWeeklyScheduleViewModel_HiltModules {
  private StaffWeeklyScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StaffWeeklyScheduleViewModel.class)
    public abstract ViewModel binds(StaffWeeklyScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StaffWeeklyScheduleViewModel.class)
    public static boolean provide() {
      // Only the key's presence is used, so the value is always true.
      return true;
    }
  }
}
