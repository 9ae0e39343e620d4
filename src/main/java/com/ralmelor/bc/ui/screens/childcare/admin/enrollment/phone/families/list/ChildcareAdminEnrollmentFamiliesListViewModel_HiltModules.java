/*
 * Registers the families-list view model with Hilt through two Dagger modules that share one lazy
 * class key. BindsModule puts the view model into a map of ViewModel bindings, and KeyModule puts
 * true into a map of known view model keys.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFamiliesListViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentFamiliesListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFamiliesListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
