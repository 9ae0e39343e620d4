/*
 * Registers ChildcareParentViewModel in Dagger map multibindings under a lazy class key.
 * BindsModule maps that key to the view model, exposed as a ViewModel, and KeyModule maps the same
 * key to true, so the two maps stay aligned.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareParentViewModel_HiltModules {
  private ChildcareParentViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareParentViewModel.class)
    public abstract ViewModel binds(ChildcareParentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareParentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
