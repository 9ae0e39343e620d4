/*
 * Registers ChildcareChildrenViewModel in Dagger map multibindings under a lazy class key.
 * BindsModule maps that key to the view model, exposed as a ViewModel, and KeyModule maps the same
 * key to true, which keeps the two map entries aligned.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareChildrenViewModel_HiltModules {
  private ChildcareChildrenViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareChildrenViewModel.class)
    public abstract ViewModel binds(ChildcareChildrenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareChildrenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
