/*
 * Builds ChildcareAdminBillingSettingsPaymentViewModel objects for Dagger from six providers.
 * create stores them, and each get call resolves all six and passes them, in order, to
 * newInstance, which calls the view model constructor. newInstance also accepts ready-made
 * dependencies directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.business.childcares.settings.UpdateChildcareSettingsUseCase;
import com.ralmelor.bc.business.user.GetUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingSettingsPaymentViewModel_Factory implements Factory<ChildcareAdminBillingSettingsPaymentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  /**
   * The field is named getSettingsProvider, while newInstance calls the same argument
   * getChildcareSettings; only the position ties them together.
   */
  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<GetUserUseCase> getUserProvider;

  private final Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider;

  private final Provider<ScreenChildcareAdminBillingSettingsPaymentNav> navProvider;

  /**
   * Private, so outside code must go through create; it copies the providers and resolves none of
   * them yet.
   */
  private ChildcareAdminBillingSettingsPaymentViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserUseCase> getUserProvider,
      Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsPaymentNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.getUserProvider = getUserProvider;
    this.updateSettingsProvider = updateSettingsProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminBillingSettingsPaymentViewModel get() {
    // Resolves the six providers in constructor-argument order on every call, so each call creates
    // a new view model. The third and fifth arguments are the get and update settings use cases,
    // and swapping them would fail to compile because their types differ.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getSettingsProvider.get(), getUserProvider.get(), updateSettingsProvider.get(), navProvider.get());
  }

  public static ChildcareAdminBillingSettingsPaymentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserUseCase> getUserProvider,
      Provider<UpdateChildcareSettingsUseCase> updateSettingsProvider,
      Provider<ScreenChildcareAdminBillingSettingsPaymentNav> navProvider) {
    return new ChildcareAdminBillingSettingsPaymentViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getSettingsProvider, getUserProvider, updateSettingsProvider, navProvider);
  }

  /**
   * Forwards its arguments unchanged and unchecked to the view model constructor, so nulls are not
   * caught here.
   */
  public static ChildcareAdminBillingSettingsPaymentViewModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext,
      GetChildcareSettingsUseCase getChildcareSettings, GetUserUseCase getUser,
      UpdateChildcareSettingsUseCase updateChildcareSettings,
      ScreenChildcareAdminBillingSettingsPaymentNav nav) {
    return new ChildcareAdminBillingSettingsPaymentViewModel(savedStateHandle, applicationContext, getChildcareSettings, getUser, updateChildcareSettings, nav);
  }
}
