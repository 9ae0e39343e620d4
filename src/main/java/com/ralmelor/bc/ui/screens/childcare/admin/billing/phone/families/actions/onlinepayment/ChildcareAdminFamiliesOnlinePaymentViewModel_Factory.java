/*
 * Builds ChildcareAdminFamiliesOnlinePaymentViewModel instances for the Dagger graph. create wraps
 * seven providers in a new factory. Each get call asks every provider for a value and hands them,
 * in a fixed order, to newInstance, which calls the view model's constructor. The factory stores
 * providers, not values, so every get resolves the dependencies again, and whether two view models
 * share an object depends on how each provider is scoped. newInstance can also be called directly
 * with ready objects, skipping the providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.ClearParentInvoicesCacheUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase;
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminFamiliesOnlinePaymentViewModel_Factory implements Factory<ChildcareAdminFamiliesOnlinePaymentViewModel> {
  /**
   * Kept as a provider rather than a value, so a SavedStateHandle is requested anew on every get
   * call instead of being captured once when the factory is made.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<GetParentUseCase> getParentProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<ClearParentInvoicesCacheUseCase> clearParentInvoicesCacheProvider;

  private final Provider<ScreenChildcareAdminFamiliesOnlinePaymentNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  /**
   * Private, so instances come only through create. It only stores the providers and calls none of
   * them, so no dependency is resolved until get runs.
   */
  private ChildcareAdminFamiliesOnlinePaymentViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetParentUseCase> getParentProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<ClearParentInvoicesCacheUseCase> clearParentInvoicesCacheProvider,
      Provider<ScreenChildcareAdminFamiliesOnlinePaymentNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.getParentProvider = getParentProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.clearParentInvoicesCacheProvider = clearParentInvoicesCacheProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public ChildcareAdminFamiliesOnlinePaymentViewModel get() {
    // The providers are called left to right, once each per get. If one throws, construction stops
    // before the view model exists. The argument order must match newInstance's parameter list.
    return newInstance(savedStateHandleProvider.get(), getChildcareProvider.get(), getParentProvider.get(), getSettingsProvider.get(), clearParentInvoicesCacheProvider.get(), navProvider.get(), bcHttpValuesProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the no-argument factories in this package, which
   * hand back one shared instance.
   */
  public static ChildcareAdminFamiliesOnlinePaymentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetParentUseCase> getParentProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<ClearParentInvoicesCacheUseCase> clearParentInvoicesCacheProvider,
      Provider<ScreenChildcareAdminFamiliesOnlinePaymentNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    return new ChildcareAdminFamiliesOnlinePaymentViewModel_Factory(savedStateHandleProvider, getChildcareProvider, getParentProvider, getSettingsProvider, clearParentInvoicesCacheProvider, navProvider, bcHttpValuesProvider);
  }

  /**
   * Forwards its seven arguments unchanged to the view model constructor and adds no null checks
   * of its own.
   */
  public static ChildcareAdminFamiliesOnlinePaymentViewModel newInstance(SavedStateHandle savedStateHandle,
      GetChildcareUseCase getChildcareUseCase, GetParentUseCase getParentUseCase,
      GetChildcareSettingsUseCase getChildcareSettingsUseCase,
      ClearParentInvoicesCacheUseCase clearParentInvoicesCacheUseCase,
      ScreenChildcareAdminFamiliesOnlinePaymentNav nav, BCHttpValues bcHttpValues) {
    return new ChildcareAdminFamiliesOnlinePaymentViewModel(savedStateHandle, getChildcareUseCase, getParentUseCase, getChildcareSettingsUseCase, clearParentInvoicesCacheUseCase, nav, bcHttpValues);
  }
}
