/*
 * Registers ChildcareParentsViewModel in a string-keyed map of ViewModel bindings and adds the
 * same string to a set. Both entries use the view model's fully qualified class name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareParentsViewModel_HiltModules {
  private ChildcareParentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.parents.list.ChildcareParentsViewModel")
    public abstract ViewModel binds(ChildcareParentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Has to match the StringKey above character for character, so the set entry and the map
      // entry refer to one view model.
      return "com.ralmelor.bc.ui.screens.childcare.admin.parents.list.ChildcareParentsViewModel";
    }
  }
}
