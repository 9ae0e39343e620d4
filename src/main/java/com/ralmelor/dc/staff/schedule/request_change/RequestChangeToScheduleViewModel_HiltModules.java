/*
 * Registers RequestChangeToScheduleViewModel with Hilt through two modules. BindsModule binds it
 * into the ViewModel map, and KeyModule puts a true value under the same class key, which marks
 * the class as one Hilt may inject.
 */
package com.ralmelor.dc.staff.schedule.request_change;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RequestChangeToScheduleViewModel_HiltModules {
  private RequestChangeToScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RequestChangeToScheduleViewModel.class)
    public abstract ViewModel binds(RequestChangeToScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RequestChangeToScheduleViewModel.class)
    public static boolean provide() {
      // The map only needs the key to be present, so the value is fixed at true.
      return true;
    }
  }
}
