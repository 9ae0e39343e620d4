/*
 * Builds ChildcareAdminBillingReportViewModel objects for Dagger from five providers. get() reads
 * each provider in turn and passes the results to newInstance, which calls the constructor. Each
 * get() therefore gives a new view model. Sharing of the dependencies rests on how the providers
 * are scoped.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.parents.GetParentUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The provider fields follow the view model constructor's parameter order, with the saved-state
 * handle first, not the application context.
 */
public final class ChildcareAdminBillingReportViewModel_Factory implements Factory<ChildcareAdminBillingReportViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetParentUseCase> getParentProvider;

  private final Provider<ScreenChildcareAdminBillingReportNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  /**
   * Private, so factories come only from create(). It only stores the providers, so nothing is
   * resolved until get() runs.
   */
  private ChildcareAdminBillingReportViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetParentUseCase> getParentProvider,
      Provider<ScreenChildcareAdminBillingReportNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getParentProvider = getParentProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public ChildcareAdminBillingReportViewModel get() {
    // Providers are called in parameter order. If one throws, the later ones are not called and no
    // view model is built.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getParentProvider.get(), navProvider.get(), bcHttpValuesProvider.get());
  }

  /**
   * Returns a new factory on every call. The providers passed here are stored as they are.
   */
  public static ChildcareAdminBillingReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetParentUseCase> getParentProvider,
      Provider<ScreenChildcareAdminBillingReportNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    return new ChildcareAdminBillingReportViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getParentProvider, navProvider, bcHttpValuesProvider);
  }

  /**
   * Builds the view model directly from ready values and skips the providers.
   */
  public static ChildcareAdminBillingReportViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetParentUseCase getParent,
      ScreenChildcareAdminBillingReportNav nav, BCHttpValues bcHttpValues) {
    return new ChildcareAdminBillingReportViewModel(savedStateHandle, applicationContext, getParent, nav, bcHttpValues);
  }
}
