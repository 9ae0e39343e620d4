/*
 * Registers ChildcareHelpCenterViewModel with Hilt's view model maps. BindsModule puts the
 * instance, upcast to ViewModel, into a map keyed by the class. KeyModule puts true into a
 * parallel map under the same key, which marks the class as present.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareHelpCenterViewModel_HiltModules {
  private ChildcareHelpCenterViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The Binds method has no body. Dagger satisfies it with the existing binding for
     * ChildcareHelpCenterViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareHelpCenterViewModel.class)
    public abstract ViewModel binds(ChildcareHelpCenterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareHelpCenterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
