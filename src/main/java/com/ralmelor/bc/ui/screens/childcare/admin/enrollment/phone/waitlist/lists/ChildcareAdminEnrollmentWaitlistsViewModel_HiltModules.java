package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules {
  /**
   * Only holds the two modules. The private constructor keeps it from being instantiated.
   */
  private ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules() {
  }

  /** Registers the view model class key in the map of known view models. */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentWaitlistsViewModel.class)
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
    @LazyClassKey(ChildcareAdminEnrollmentWaitlistsViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentWaitlistsViewModel viewModel);
  }
}
