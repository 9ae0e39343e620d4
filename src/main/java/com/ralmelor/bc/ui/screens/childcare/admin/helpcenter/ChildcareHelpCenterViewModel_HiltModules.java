/*
 * Registers ChildcareHelpCenterViewModel with Dagger under its fully qualified class name.
 * BindsModule adds the instance to the String-keyed ViewModel map, and KeyModule adds that same
 * name to a String set.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.helpcenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareHelpCenterViewModel_HiltModules {
  private ChildcareHelpCenterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.helpcenter.ChildcareHelpCenterViewModel")
    public abstract ViewModel binds(ChildcareHelpCenterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.helpcenter.ChildcareHelpCenterViewModel";
    }
  }
}
