/*
 * Registers ChildcareAdminEnrollmentStoreViewModel in Hilt's view model multibinding maps under a
 * lazy class key. BindsModule maps that key to the view model itself, and KeyModule maps the same
 * key to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentStoreViewModel_HiltModules {
  private ChildcareAdminEnrollmentStoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds rather than Provides, so Dagger builds the map entry with the view model's own factory
     * instead of a method body here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentStoreViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentStoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentStoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
