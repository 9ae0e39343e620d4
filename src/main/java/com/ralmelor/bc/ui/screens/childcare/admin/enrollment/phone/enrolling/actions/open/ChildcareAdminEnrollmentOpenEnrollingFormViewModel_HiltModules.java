/*
 * Adds the open-enrolling-form view model to Hilt's view model maps. BindsModule binds the class
 * key to the ViewModel instance, and KeyModule records a true marker under the same lazy class
 * key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules {
  private ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentOpenEnrollingFormViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentOpenEnrollingFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentOpenEnrollingFormViewModel.class)
    public static boolean provide() {
      // The boolean carries no meaning beyond marking the key as present.
      return true;
    }
  }
}
