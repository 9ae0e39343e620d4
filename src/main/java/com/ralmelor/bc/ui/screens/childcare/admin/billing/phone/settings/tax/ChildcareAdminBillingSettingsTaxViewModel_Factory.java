/*
 * Builds ChildcareAdminBillingSettingsTaxViewModel instances for Dagger from five providers: the
 * saved-state handle, the application context, the get and update settings use cases, and the
 * screen's nav object. create stores the providers once. Each get call asks every provider for a
 * value and passes the results to newInstance, which calls the ViewModel constructor in the same
 * order. The static newInstance also lets code that already holds the dependencies build the
 * ViewModel without going through providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.business.childcares.settings.UpdateChildcareSettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingSettingsTaxViewModel_Factory implements Factory<ChildcareAdminBillingSettingsTaxViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider;

  private final Provider<ScreenChildcareAdminBillingSettingsTaxNav> navProvider;

  private ChildcareAdminBillingSettingsTaxViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsTaxNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.updateSettingsProvider = updateSettingsProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminBillingSettingsTaxViewModel get() {
    // Every provider is queried on each call. Whether a dependency is shared between ViewModels or
    // new for each one depends on how that provider is scoped, not on this factory.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getSettingsProvider.get(), updateSettingsProvider.get(), navProvider.get());
  }

  /**
   * This is the only way to obtain a factory, because the constructor is private. The providers
   * are kept as passed and in the order the constructor receives them.
   */
  public static ChildcareAdminBillingSettingsTaxViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsTaxNav> navProvider) {
    return new ChildcareAdminBillingSettingsTaxViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getSettingsProvider, updateSettingsProvider, navProvider);
  }

  /**
   * The argument order must match the ViewModel constructor: handle, context, get use case, update
   * use case, then nav. Swapping the two use cases would still compile only if their types
   * matched, so keep the order in step with the constructor.
   */
  public static ChildcareAdminBillingSettingsTaxViewModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext,
      GetChildcareSettingsUseCase getSettings, UpdateChildcareSettingsUseCase updateSettings,
      ScreenChildcareAdminBillingSettingsTaxNav nav) {
    return new ChildcareAdminBillingSettingsTaxViewModel(savedStateHandle, applicationContext, getSettings, updateSettings, nav);
  }
}
