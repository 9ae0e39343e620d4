/*
 * Registers ChildcareSignInKioskViewModel in two Dagger maps under the same lazy class key.
 * BindsModule maps the class to the view model typed as ViewModel, and KeyModule maps it to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareSignInKioskViewModel_HiltModules {
  private ChildcareSignInKioskViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * An abstract binding with no logic of its own: the map value is the view model passed in,
     * exposed under the ViewModel type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareSignInKioskViewModel.class)
    public abstract ViewModel binds(ChildcareSignInKioskViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true serves only as a marker that an entry exists for this class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareSignInKioskViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
