/*
 * Builds ChildcareAdminEnrollOnlinePaymentViewModel for Dagger from five providers. create stores
 * them, and get() pulls one value from each and hands them to newInstance, which calls the view
 * model constructor. Every get() call asks all five providers again, so whether two view models
 * share a dependency depends on how each provider is scoped. Code that already holds the values
 * can call newInstance directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollOnlinePaymentViewModel_Factory implements Factory<ChildcareAdminEnrollOnlinePaymentViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollOnlinePaymentNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  /**
   * The constructor is private, so create is the only way to obtain this factory.
   */
  private ChildcareAdminEnrollOnlinePaymentViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollOnlinePaymentNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getSettingsProvider = getSettingsProvider;
  }

  @Override
  public ChildcareAdminEnrollOnlinePaymentViewModel get() {
    // The values are read from the providers in constructor order: application context, saved
    // state, nav, HTTP values, then the settings use case. If the view model constructor's
    // parameters are reordered, this call and newInstance must change with them.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), bcHttpValuesProvider.get(), getSettingsProvider.get());
  }

  public static ChildcareAdminEnrollOnlinePaymentViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollOnlinePaymentNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider) {
    return new ChildcareAdminEnrollOnlinePaymentViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, bcHttpValuesProvider, getSettingsProvider);
  }

  /**
   * Takes resolved values rather than providers and builds a new view model on each call, with no
   * caching.
   */
  public static ChildcareAdminEnrollOnlinePaymentViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminEnrollOnlinePaymentNav nav,
      BCHttpValues bcHttpValues, GetChildcareSettingsUseCase getSettings) {
    return new ChildcareAdminEnrollOnlinePaymentViewModel(applicationContext, savedStateHandle, nav, bcHttpValues, getSettings);
  }
}
