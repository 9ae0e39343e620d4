/*
 * Registers OnboardingFlowViewModel under one class key in two Dagger maps: BindsModule binds the
 * concrete view model into a map of ViewModel providers, while KeyModule adds a constant true
 * flag. Private constructors prevent instances of the outer class and its modules.
 */
package com.ralmelor.bc.ui.screens.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingFlowViewModel_HiltModules {
  private OnboardingFlowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnboardingFlowViewModel.class)
    public abstract ViewModel binds(OnboardingFlowViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnboardingFlowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
