/*
 * Registers OnboardingBillingViewModel with Hilt under a class-name map key. BindsModule adds the
 * ViewModel itself to a ViewModel map, and KeyModule adds a true entry under the same key to a
 * Boolean map.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingBillingViewModel_HiltModules {
  private OnboardingBillingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnboardingBillingViewModel.class)
    public abstract ViewModel binds(OnboardingBillingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnboardingBillingViewModel.class)
    public static boolean provide() {
      // The value is only a marker; the entry's key is what carries meaning.
      return true;
    }
  }
}
