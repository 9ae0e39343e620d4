/*
 * Builds the branding settings view model from six providers: saved state, a Context, use cases
 * that get and update childcare settings, the nav object and BCHttpValues. create stores the
 * providers. get reads each provider once per call, in constructor order, and hands the values to
 * newInstance. newInstance calls the view model's constructor and can be used directly by callers
 * that already hold the values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.business.childcares.settings.UpdateChildcareSettingsUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingSettingsBrandingViewModel_Factory implements Factory<ChildcareAdminBillingSettingsBrandingViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The field type is plain Context, so which context arrives here depends on how that binding is
   * set up elsewhere.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider;

  private final Provider<ScreenChildcareAdminBillingSettingsBrandingNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  /**
   * Private, so instances come only through create.
   */
  private ChildcareAdminBillingSettingsBrandingViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsBrandingNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.updateSettingsProvider = updateSettingsProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public ChildcareAdminBillingSettingsBrandingViewModel get() {
    // Each call builds a new view model and reads all six providers again. Whether dependencies
    // are shared between view models therefore depends on each provider's scoping.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getSettingsProvider.get(), updateSettingsProvider.get(), navProvider.get(), bcHttpValuesProvider.get());
  }

  public static ChildcareAdminBillingSettingsBrandingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsBrandingNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    return new ChildcareAdminBillingSettingsBrandingViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getSettingsProvider, updateSettingsProvider, navProvider, bcHttpValuesProvider);
  }

  /**
   * Static and stateless. It passes the six values straight to the constructor in the same order.
   */
  public static ChildcareAdminBillingSettingsBrandingViewModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext,
      GetChildcareSettingsUseCase getSettings, UpdateChildcareSettingsUseCase updateSettings,
      ScreenChildcareAdminBillingSettingsBrandingNav nav, BCHttpValues bcHttpValues) {
    return new ChildcareAdminBillingSettingsBrandingViewModel(savedStateHandle, applicationContext, getSettings, updateSettings, nav, bcHttpValues);
  }
}
