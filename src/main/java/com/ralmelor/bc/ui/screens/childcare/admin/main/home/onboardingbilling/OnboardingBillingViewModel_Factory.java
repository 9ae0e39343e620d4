/*
 * Builds OnboardingBillingViewModel for Dagger. create() stores one Provider for each constructor
 * argument. Each get() asks every provider for a value and passes the results through newInstance
 * to the ViewModel constructor. The factory keeps no ViewModel of its own, so every get() returns
 * a new one. Whether the dependencies themselves are shared depends on how their providers are
 * bound.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.user.GetAdminChildcareInformationUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingBillingViewModel_Factory implements Factory<OnboardingBillingViewModel> {
  /**
   * The five providers are set once in the constructor and never reassigned. None of them is
   * called before get().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetAdminChildcareInformationUseCase> getChildcareInformationProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<ScreenOnboardingBillingNav> onboardingBillingNavProvider;

  /**
   * Private, so create() is the only way to obtain a factory.
   */
  private OnboardingBillingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetAdminChildcareInformationUseCase> getChildcareInformationProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<ScreenOnboardingBillingNav> onboardingBillingNavProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getChildcareInformationProvider = getChildcareInformationProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.onboardingBillingNavProvider = onboardingBillingNavProvider;
  }

  @Override
  public OnboardingBillingViewModel get() {
    // Each call resolves the providers in constructor-argument order. A provider that builds fresh
    // objects therefore builds them again for every ViewModel. If any provider throws, the
    // ViewModel constructor never runs.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getChildcareInformationProvider.get(), getChildcareProvider.get(), onboardingBillingNavProvider.get());
  }

  public static OnboardingBillingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetAdminChildcareInformationUseCase> getChildcareInformationProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<ScreenOnboardingBillingNav> onboardingBillingNavProvider) {
    return new OnboardingBillingViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getChildcareInformationProvider, getChildcareProvider, onboardingBillingNavProvider);
  }

  public static OnboardingBillingViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetAdminChildcareInformationUseCase getChildcareInformation,
      GetChildcareUseCase getChildcare, ScreenOnboardingBillingNav onboardingBillingNav) {
    // Static and free of providers, so a caller that already holds all five dependencies can build
    // the ViewModel directly. get() delegates here, so both paths construct it the same way.
    return new OnboardingBillingViewModel(savedStateHandle, applicationContext, getChildcareInformation, getChildcare, onboardingBillingNav);
  }
}
