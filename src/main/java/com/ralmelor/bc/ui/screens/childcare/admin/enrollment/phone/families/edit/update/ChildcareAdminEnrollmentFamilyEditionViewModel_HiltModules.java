/*
 * Registers the family-edition view model with Hilt through two modules that share one lazy class
 * key. BindsModule maps the key to the concrete view model as a ViewModel, and KeyModule puts a
 * true flag under the same key. The annotations on both must name the same class for the two map
 * entries to line up.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules {
  private ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFamilyEditionViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentFamilyEditionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFamilyEditionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
