/*
 * Registers ChildcareAdminStaffListViewModel in two Dagger map multibindings, each keyed lazily by
 * the view model's class. BindsModule maps that class to the view model instance as a ViewModel.
 * KeyModule maps the same class key to the value true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminStaffListViewModel_HiltModules {
  private ChildcareAdminStaffListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminStaffListViewModel.class)
    public abstract ViewModel binds(ChildcareAdminStaffListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminStaffListViewModel.class)
    public static boolean provide() {
      // Always true, so the class key is the only thing that varies in this entry.
      return true;
    }
  }
}
