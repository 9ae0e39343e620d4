/*
 * Declares two Dagger modules keyed by the admit-child view model class. BindsModule binds the
 * view model into the ViewModel map, and KeyModule contributes true to the map of view model keys
 * that Hilt consults.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentAdmitChildViewModel_HiltModules {
  private ChildcareAdminEnrollmentAdmitChildViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentAdmitChildViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentAdmitChildViewModel vm);
  }

  /**
   * The entry's key, not its constant true value, identifies the admit-child view model to Hilt.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentAdmitChildViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
