/*
 * Registers ChildcareTeacherEditViewModel with Hilt in two parts. BindsModule adds it to a
 * String-keyed map of ViewModel bindings, and KeyModule adds the same key to a set of strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareTeacherEditViewModel_HiltModules {
  private ChildcareTeacherEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must match the string KeyModule provides exactly. Both equal the view model's
     * fully qualified class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit.ChildcareTeacherEditViewModel")
    public abstract ViewModel binds(ChildcareTeacherEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit.ChildcareTeacherEditViewModel";
    }
  }
}
