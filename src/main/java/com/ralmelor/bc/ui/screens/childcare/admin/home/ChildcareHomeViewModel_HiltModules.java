/*
 * Registers ChildcareHomeViewModel with Dagger under its fully qualified class name. BindsModule
 * puts it into the String-keyed ViewModel map, and KeyModule adds the same name to a String set.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareHomeViewModel_HiltModules {
  private ChildcareHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.home.ChildcareHomeViewModel")
    public abstract ViewModel binds(ChildcareHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.home.ChildcareHomeViewModel";
    }
  }
}
