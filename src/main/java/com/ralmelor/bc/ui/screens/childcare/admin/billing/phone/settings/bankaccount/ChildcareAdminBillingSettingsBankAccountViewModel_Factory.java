/*
 * Builds the bank-account settings view model from three providers. create wraps the providers in
 * a factory. Each get call then asks every provider for a value, in the order saved state,
 * settings use case and nav, and passes them to newInstance, which calls the view model's
 * constructor. newInstance can also be called on its own with values already in hand.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingSettingsBankAccountViewModel_Factory implements Factory<ChildcareAdminBillingSettingsBankAccountViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<ScreenChildcareAdminBillingSettingsBankAccountNav> navProvider;

  /**
   * Private, so instances come only through create.
   */
  private ChildcareAdminBillingSettingsBankAccountViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsBankAccountNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminBillingSettingsBankAccountViewModel get() {
    // Every provider is read again on each call, so whether two view models share a dependency is
    // decided by how that provider is scoped, not by this factory.
    return newInstance(savedStateHandleProvider.get(), getSettingsProvider.get(), navProvider.get());
  }

  public static ChildcareAdminBillingSettingsBankAccountViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsBankAccountNav> navProvider) {
    return new ChildcareAdminBillingSettingsBankAccountViewModel_Factory(savedStateHandleProvider, getSettingsProvider, navProvider);
  }

  /**
   * Static and stateless. It builds a new view model from the given values without going through
   * any provider.
   */
  public static ChildcareAdminBillingSettingsBankAccountViewModel newInstance(
      SavedStateHandle savedStateHandle, GetChildcareSettingsUseCase getSettings,
      ScreenChildcareAdminBillingSettingsBankAccountNav nav) {
    return new ChildcareAdminBillingSettingsBankAccountViewModel(savedStateHandle, getSettings, nav);
  }
}
