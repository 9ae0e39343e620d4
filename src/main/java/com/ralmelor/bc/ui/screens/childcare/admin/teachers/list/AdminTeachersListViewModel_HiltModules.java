/*
 * Registers AdminTeachersListViewModel with Hilt. BindsModule puts it into a String-keyed map of
 * ViewModel bindings, and KeyModule adds the matching key to a set of strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdminTeachersListViewModel_HiltModules {
  private AdminTeachersListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.teachers.list.AdminTeachersListViewModel")
    public abstract ViewModel binds(AdminTeachersListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.teachers.list.AdminTeachersListViewModel";
    }
  }
}
