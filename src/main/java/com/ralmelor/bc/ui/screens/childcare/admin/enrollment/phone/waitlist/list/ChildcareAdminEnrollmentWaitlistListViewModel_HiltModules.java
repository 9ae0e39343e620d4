/*
 * Registers ChildcareAdminEnrollmentWaitlistListViewModel in Hilt's view model maps under a lazy
 * class key. BindsModule maps the key to the view model, and KeyModule maps the same key to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules {
  private ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * With Binds, Dagger supplies the map entry through the view model's own factory, so this
     * abstract method has no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentWaitlistListViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentWaitlistListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentWaitlistListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
