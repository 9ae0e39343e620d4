/*
 * Registers RequestTimeOffViewModel with Hilt through two modules. BindsModule places it in the
 * ViewModel map, and KeyModule adds a true entry under the same class key, which marks the class
 * as injectable.
 */
package com.ralmelor.dc.staff.schedule.request_time_off;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RequestTimeOffViewModel_HiltModules {
  private RequestTimeOffViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RequestTimeOffViewModel.class)
    public abstract ViewModel binds(RequestTimeOffViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RequestTimeOffViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters, so the value is always true.
      return true;
    }
  }
}
