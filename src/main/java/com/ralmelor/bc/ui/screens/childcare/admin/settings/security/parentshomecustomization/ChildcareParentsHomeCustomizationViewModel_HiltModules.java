/*
 * Registers ChildcareParentsHomeCustomizationViewModel with Dagger multibindings under one lazy
 * class key. BindsModule puts the view model into a map of ViewModel, and KeyModule puts the value
 * true into a Boolean map under that same key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareParentsHomeCustomizationViewModel_HiltModules {
  private ChildcareParentsHomeCustomizationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareParentsHomeCustomizationViewModel.class)
    public abstract ViewModel binds(ChildcareParentsHomeCustomizationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries no data beyond the fact that an entry exists under this class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareParentsHomeCustomizationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
