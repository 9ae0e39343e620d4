/*
 * Registers AdminChildcareListViewModel with Dagger under its fully qualified class name.
 * BindsModule maps that name to the instance inside the ViewModel map, and KeyModule contributes
 * the same name to a String set.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdminChildcareListViewModel_HiltModules {
  private AdminChildcareListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.childcares.list.AdminChildcareListViewModel")
    public abstract ViewModel binds(AdminChildcareListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.childcares.list.AdminChildcareListViewModel";
    }
  }
}
