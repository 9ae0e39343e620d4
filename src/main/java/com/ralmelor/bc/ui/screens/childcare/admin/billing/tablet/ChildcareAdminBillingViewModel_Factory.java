/*
 * Builds ChildcareAdminBillingViewModel instances from six providers: the application context, the
 * saved-state handle, the screen's nav object, BCHttpValues, the user-privileges use case and the
 * sign-in kiosk use case. create is the only entry point, since the constructor is private, and it
 * keeps the providers. Each get call draws one value from every provider and forwards them to
 * newInstance. newInstance calls the ViewModel constructor with the arguments in that same order,
 * so callers holding ready dependencies can bypass the providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingViewModel_Factory implements Factory<ChildcareAdminBillingViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminBillingNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  /**
   * This field supplies the SIKGetSignInKioskUseCase, which is passed as the constructor's last
   * argument.
   */
  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  private ChildcareAdminBillingViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminBillingNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ChildcareAdminBillingViewModel get() {
    // The providers are read in field order on every call. A provider that creates new objects
    // therefore yields a fresh dependency for each ViewModel.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), bcHttpValuesProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  public static ChildcareAdminBillingViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminBillingNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminBillingViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, bcHttpValuesProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  /**
   * Here the context comes first, unlike the tax settings ViewModel, where the saved-state handle
   * leads. Keep this order in step with the constructor.
   */
  public static ChildcareAdminBillingViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminBillingNav nav,
      BCHttpValues bcHttpValues, GetUserPrivilegesUseCase userPrivileges,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    return new ChildcareAdminBillingViewModel(applicationContext, savedStateHandle, nav, bcHttpValues, userPrivileges, signInKioskConfiguration);
  }
}
