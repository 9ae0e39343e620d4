/*
 * Registers ChildcareSignInKioskViewModel with Hilt through two Dagger modules that both use the
 * view model's fully qualified class name as its key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareSignInKioskViewModel_HiltModules {
  private ChildcareSignInKioskViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to a String-keyed map of ViewModel; keeping this key identical to the
     * string KeyModule.provide returns is what ties the two registrations to the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk.ChildcareSignInKioskViewModel")
    public abstract ViewModel binds(ChildcareSignInKioskViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk.ChildcareSignInKioskViewModel";
    }
  }
}
