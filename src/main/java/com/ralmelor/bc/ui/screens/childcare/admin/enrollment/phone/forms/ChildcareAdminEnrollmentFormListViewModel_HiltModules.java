/*
 * Registers the form list view model under its class key twice. BindsModule adds it to a ViewModel
 * map, and KeyModule adds true to a boolean map.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentFormListViewModel_HiltModules {
  private ChildcareAdminEnrollmentFormListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFormListViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentFormListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFormListViewModel.class)
    public static boolean provide() {
      // The value is always true, so the entry carries nothing beyond its presence under the key.
      return true;
    }
  }
}
