/*
 * Registers ChildcareStaffEditViewModel with Hilt through two Dagger modules that share one lazy
 * class key. BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the
 * same key to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareStaffEditViewModel_HiltModules {
  /**
   * The private constructor leaves the outer class as a holder for the two nested modules only.
   */
  private ChildcareStaffEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareStaffEditViewModel.class)
    public abstract ViewModel binds(ChildcareStaffEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareStaffEditViewModel.class)
    public static boolean provide() {
      // The constant true carries no information of its own; the entry's presence under the key is
      // what counts.
      return true;
    }
  }
}
