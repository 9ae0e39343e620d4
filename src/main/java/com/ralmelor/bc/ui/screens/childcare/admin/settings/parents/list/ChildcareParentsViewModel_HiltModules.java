/*
 * Registers ChildcareParentsViewModel under its class key in two map multibindings. KeyModule adds
 * a constant true marker, and BindsModule adds the ViewModel itself, typed as ViewModel.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareParentsViewModel_HiltModules {
  /**
   * The private constructor means the outer class is never instantiated; it only groups the two
   * modules.
   */
  private ChildcareParentsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareParentsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareParentsViewModel.class)
    public abstract ViewModel binds(ChildcareParentsViewModel vm);
  }
}
