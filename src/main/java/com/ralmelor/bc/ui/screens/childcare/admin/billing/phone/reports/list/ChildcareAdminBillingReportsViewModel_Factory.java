/*
 * Builds ChildcareAdminBillingReportsViewModel objects for Dagger. The factory keeps one Provider
 * for each of the seven constructor dependencies. Each get() asks every provider for a value at
 * that moment and passes all seven to newInstance, which calls the view model constructor. Because
 * the providers are queried on every call, each get() returns a new view model. Whether the
 * dependencies are shared between those view models depends only on how each provider is scoped.
 * create() is the only way to obtain a factory, because the constructor is private.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingReportsViewModel_Factory implements Factory<ChildcareAdminBillingReportsViewModel> {
  /**
   * Supplies the application Context. Like every provider field here, it is read only inside
   * get(), never at construction.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminBillingReportsNav> navProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  /**
   * Private, so factories come only from create(). It only stores the providers, so no dependency
   * is resolved until get() runs.
   */
  private ChildcareAdminBillingReportsViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminBillingReportsNav> navProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ChildcareAdminBillingReportsViewModel get() {
    // Providers are called left to right in this order. If one throws, the later providers are not
    // called and no view model is built.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildcaresProvider.get(), getSettingsProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the nav factories, which hand out one shared
   * instance. The providers passed here are kept as they are.
   */
  public static ChildcareAdminBillingReportsViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminBillingReportsNav> navProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminBillingReportsViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildcaresProvider, getSettingsProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  /**
   * Builds the view model straight from ready values and skips the providers, so the caller
   * decides where each dependency comes from. Argument order follows the view model constructor.
   */
  public static ChildcareAdminBillingReportsViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminBillingReportsNav nav,
      GetChildcaresUseCase getChildcares, GetChildcareSettingsUseCase getSettings,
      GetUserPrivilegesUseCase userPrivileges, SIKGetSignInKioskUseCase signInKioskConfiguration) {
    return new ChildcareAdminBillingReportsViewModel(applicationContext, savedStateHandle, nav, getChildcares, getSettings, userPrivileges, signInKioskConfiguration);
  }
}
