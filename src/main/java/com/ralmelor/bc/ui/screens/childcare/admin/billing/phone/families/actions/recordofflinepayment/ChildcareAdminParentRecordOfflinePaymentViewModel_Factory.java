/*
 * Builds ChildcareAdminParentRecordOfflinePaymentViewModel instances for the Dagger graph. create
 * wraps six providers, among them one for an application Context, in a new factory. Each get call
 * pulls one value from every provider and passes them in a fixed order to newInstance, which calls
 * the view model's constructor. Because the factory stores providers rather than values, each get
 * resolves the dependencies again, and any sharing between view models comes from how each
 * provider is scoped.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.parents.GetParentUseCase;
import com.ralmelor.bc.business.childcares.parents.ParentRecordOfflinePaymentUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminParentRecordOfflinePaymentViewModel_Factory implements Factory<ChildcareAdminParentRecordOfflinePaymentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Supplies a Context that get passes into the view model as its applicationContext argument.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<GetParentUseCase> getParentProvider;

  private final Provider<ParentRecordOfflinePaymentUseCase> offlinePaymentProvider;

  private final Provider<ScreenChildcareAdminParentRecordOfflinePaymentNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  /**
   * Private, so instances come only through create. It only stores the providers and calls none of
   * them, so nothing is resolved when the factory is built.
   */
  private ChildcareAdminParentRecordOfflinePaymentViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetParentUseCase> getParentProvider,
      Provider<ParentRecordOfflinePaymentUseCase> offlinePaymentProvider,
      Provider<ScreenChildcareAdminParentRecordOfflinePaymentNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getParentProvider = getParentProvider;
    this.offlinePaymentProvider = offlinePaymentProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public ChildcareAdminParentRecordOfflinePaymentViewModel get() {
    // The providers are called left to right, once each per get. If one fails, no view model is
    // created. The argument order must match newInstance.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getParentProvider.get(), offlinePaymentProvider.get(), navProvider.get(), bcHttpValuesProvider.get());
  }

  /**
   * Returns a new factory on every call; the no-argument factories in this package return one
   * shared instance instead.
   */
  public static ChildcareAdminParentRecordOfflinePaymentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetParentUseCase> getParentProvider,
      Provider<ParentRecordOfflinePaymentUseCase> offlinePaymentProvider,
      Provider<ScreenChildcareAdminParentRecordOfflinePaymentNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    return new ChildcareAdminParentRecordOfflinePaymentViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getParentProvider, offlinePaymentProvider, navProvider, bcHttpValuesProvider);
  }

  /**
   * Forwards its six arguments unchanged to the constructor and adds no checks. The
   * ParentRecordOfflinePaymentUseCase arrives under the parameter name getOfflinePaymentUseCase.
   */
  public static ChildcareAdminParentRecordOfflinePaymentViewModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext,
      GetParentUseCase getParentUseCase, ParentRecordOfflinePaymentUseCase getOfflinePaymentUseCase,
      ScreenChildcareAdminParentRecordOfflinePaymentNav nav, BCHttpValues bcHttpValues) {
    return new ChildcareAdminParentRecordOfflinePaymentViewModel(savedStateHandle, applicationContext, getParentUseCase, getOfflinePaymentUseCase, nav, bcHttpValues);
  }
}
