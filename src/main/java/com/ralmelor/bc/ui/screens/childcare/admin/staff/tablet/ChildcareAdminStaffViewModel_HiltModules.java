package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminStaffViewModel_HiltModules {
  private ChildcareAdminStaffViewModel_HiltModules() {
  }

  /**
   * Puts ChildcareAdminStaffViewModel into the ViewModel map, keyed by its class name through
   * LazyClassKey.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds {@link ChildcareAdminStaffViewModel} into the view model map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        ChildcareAdminStaffViewModel.class
    )
    public abstract ViewModel binds(ChildcareAdminStaffViewModel vm);
  }

  /**
   * Adds a true entry under the same key; the two modules' keys must stay identical.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Provides the key entry for {@link ChildcareAdminStaffViewModel} in the view model map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        ChildcareAdminStaffViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
