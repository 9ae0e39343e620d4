/*
 * Registers ChildcareSummaryEmailViewModel in two Dagger map multibindings keyed lazily by its
 * class. BindsModule maps that class to the view model as a ViewModel. KeyModule maps the same
 * class key to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareSummaryEmailViewModel_HiltModules {
  private ChildcareSummaryEmailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareSummaryEmailViewModel.class)
    public abstract ViewModel binds(ChildcareSummaryEmailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareSummaryEmailViewModel.class)
    public static boolean provide() {
      // The boolean is constant, so the entry's only information is its class key.
      return true;
    }
  }
}
