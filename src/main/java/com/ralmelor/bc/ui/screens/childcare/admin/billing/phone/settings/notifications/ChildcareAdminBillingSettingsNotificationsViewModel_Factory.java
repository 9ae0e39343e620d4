/*
 * Builds ChildcareAdminBillingSettingsNotificationsViewModel objects for Dagger from six
 * providers. create stores the providers. Each later get call resolves every provider and hands
 * the six results to newInstance, which calls the view model constructor. Callers that already
 * hold the dependencies can call newInstance directly and skip the providers entirely.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetPerUserNotifPrefsUseCase;
import com.ralmelor.bc.business.childcares.settings.UpdatePerUserNotifPrefsUseCase;
import com.ralmelor.bc.business.childcares.staff.GetAdminStaffsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingSettingsNotificationsViewModel_Factory implements Factory<ChildcareAdminBillingSettingsNotificationsViewModel> {
  /**
   * Providers are stored unresolved, so building this factory creates none of the dependencies;
   * each one is resolved only when get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetAdminStaffsUseCase> getAdminStaffsProvider;

  private final Provider<GetPerUserNotifPrefsUseCase> getPerUserNotifPrefsProvider;

  private final Provider<UpdatePerUserNotifPrefsUseCase> updatePerUserNotifPrefsProvider;

  private final Provider<ScreenChildcareAdminBillingSettingsNotificationsNav> navProvider;

  /**
   * Private, so create is the only way in from outside; it just copies the six providers into
   * final fields without validating them.
   */
  private ChildcareAdminBillingSettingsNotificationsViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetAdminStaffsUseCase> getAdminStaffsProvider,
      Provider<GetPerUserNotifPrefsUseCase> getPerUserNotifPrefsProvider,
      Provider<UpdatePerUserNotifPrefsUseCase> updatePerUserNotifPrefsProvider,
      Provider<ScreenChildcareAdminBillingSettingsNotificationsNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getAdminStaffsProvider = getAdminStaffsProvider;
    this.getPerUserNotifPrefsProvider = getPerUserNotifPrefsProvider;
    this.updatePerUserNotifPrefsProvider = updatePerUserNotifPrefsProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminBillingSettingsNotificationsViewModel get() {
    // Calls get on all six providers in constructor-argument order each time, so every call
    // produces a separate view model. Whether the inputs inside it are shared depends on how each
    // provider is bound. If the view model constructor gains or reorders a parameter, this call
    // and newInstance must change with it.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getAdminStaffsProvider.get(), getPerUserNotifPrefsProvider.get(), updatePerUserNotifPrefsProvider.get(), navProvider.get());
  }

  public static ChildcareAdminBillingSettingsNotificationsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetAdminStaffsUseCase> getAdminStaffsProvider,
      Provider<GetPerUserNotifPrefsUseCase> getPerUserNotifPrefsProvider,
      Provider<UpdatePerUserNotifPrefsUseCase> updatePerUserNotifPrefsProvider,
      Provider<ScreenChildcareAdminBillingSettingsNotificationsNav> navProvider) {
    return new ChildcareAdminBillingSettingsNotificationsViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getAdminStaffsProvider, getPerUserNotifPrefsProvider, updatePerUserNotifPrefsProvider, navProvider);
  }

  /**
   * Passes its arguments straight through in the same order, with no checks, so any null given
   * here reaches the view model constructor unchanged.
   */
  public static ChildcareAdminBillingSettingsNotificationsViewModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext,
      GetAdminStaffsUseCase getAdminStaffs, GetPerUserNotifPrefsUseCase getPerUserNotifPrefs,
      UpdatePerUserNotifPrefsUseCase updatePerUserNotifPrefs,
      ScreenChildcareAdminBillingSettingsNotificationsNav nav) {
    return new ChildcareAdminBillingSettingsNotificationsViewModel(savedStateHandle, applicationContext, getAdminStaffs, getPerUserNotifPrefs, updatePerUserNotifPrefs, nav);
  }
}
