/*
 * Registers the family-creation view model with Hilt through two modules that share one lazy class
 * key. BindsModule maps the key to the concrete view model as a ViewModel, and KeyModule puts a
 * true flag under the same key. The annotations on both must name the same class for the two map
 * entries to line up.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentFamilyCreationViewModel_HiltModules {
  private ChildcareAdminEnrollmentFamilyCreationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFamilyCreationViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentFamilyCreationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentFamilyCreationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
