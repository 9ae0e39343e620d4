/*
 * Registers the enrolling list view model in Hilt's view model maps under a lazy class key.
 * BindsModule maps the key to the injected instance typed as ViewModel, while KeyModule maps the
 * same key, ChildcareAdminEnrollmentEnrollingListViewModel.class, to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules {
  private ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentEnrollingListViewModel.class)
    public abstract ViewModel binds(
        ChildcareAdminEnrollmentEnrollingListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentEnrollingListViewModel.class)
    public static boolean provide() {
      // The value is a constant; only the presence of this key in the map carries meaning.
      return true;
    }
  }
}
