/*
 * Registers ChildcareParentViewModel under its fully qualified class name. BindsModule puts it
 * into a string-keyed map of ViewModel bindings, and KeyModule adds the same name to a set of
 * strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareParentViewModel_HiltModules {
  private ChildcareParentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.parents.edit.ChildcareParentViewModel")
    public abstract ViewModel binds(ChildcareParentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on binds, since both strings name the same view
      // model.
      return "com.ralmelor.bc.ui.screens.childcare.admin.parents.edit.ChildcareParentViewModel";
    }
  }
}
