/*
 * Registers AdminTeachersListViewModel with Hilt's ViewModel lookup through two Dagger modules
 * keyed by the same fully qualified class name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list;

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
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class name to a set of keys, and it must equal the StringKey below so that the key
     * and the map entry match.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list.AdminTeachersListViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the instance into a ViewModel map under that string, so a lookup by name returns it.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list.AdminTeachersListViewModel")
    public abstract ViewModel binds(AdminTeachersListViewModel vm);
  }
}
