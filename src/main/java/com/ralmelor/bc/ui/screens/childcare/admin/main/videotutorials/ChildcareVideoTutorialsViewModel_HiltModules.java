/*
 * Dagger modules keyed by the ViewModel's class. BindsModule puts the injected ViewModel into a
 * map of ViewModels, and KeyModule puts true under the same key into a boolean map.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareVideoTutorialsViewModel_HiltModules {
  /**
   * Never instantiated; it only groups the two nested modules.
   */
  private ChildcareVideoTutorialsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareVideoTutorialsViewModel.class)
    public abstract ViewModel binds(ChildcareVideoTutorialsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareVideoTutorialsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
