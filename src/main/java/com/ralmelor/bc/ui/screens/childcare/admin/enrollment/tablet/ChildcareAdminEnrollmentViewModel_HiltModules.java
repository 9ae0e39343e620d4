package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentViewModel_HiltModules {
  /**
   * Only holds the two modules. The private constructor prevents instantiation.
   */
  private ChildcareAdminEnrollmentViewModel_HiltModules() {
  }

  /** Registers the view model class key in the map of known view models. */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentViewModel.class)
    public static boolean provide() {
      // The map value is a constant true. Only the class key carries meaning.
      return true;
    }
  }

  /** Binds the view model into the view model map. */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentViewModel viewModel);
  }
}
