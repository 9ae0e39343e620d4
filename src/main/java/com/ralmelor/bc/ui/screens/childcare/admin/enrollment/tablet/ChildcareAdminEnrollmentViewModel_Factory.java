/*
 * Builds the tablet enrollment view model for Dagger from six providers, following the same path
 * as the waitlists factory. create wraps the providers in a new factory, get reads one value from
 * each in constructor order, and newInstance calls the view model constructor. Nothing is cached,
 * so each get produces a separate view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentViewModel_Factory implements Factory<ChildcareAdminEnrollmentViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  /**
   * Private so that create is the only way in. Providers are stored as given without null checks,
   * so a missing one throws only when get first calls it.
   */
  private ChildcareAdminEnrollmentViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentNav> navProvider,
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
  public ChildcareAdminEnrollmentViewModel get() {
    // Makes six provider calls per get, left to right in the constructor's parameter order. All
    // six types differ, so a misordered argument is a compile error rather than a silent
    // miswiring.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), bcHttpValuesProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  public static ChildcareAdminEnrollmentViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminEnrollmentViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, bcHttpValuesProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  public static ChildcareAdminEnrollmentViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminEnrollmentNav nav,
      BCHttpValues bcHttpValues, GetUserPrivilegesUseCase userPrivileges,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    // Constructs the view model directly, without providers, for callers that already hold the six
    // dependencies. Nulls are passed through unchanged.
    return new ChildcareAdminEnrollmentViewModel(applicationContext, savedStateHandle, nav, bcHttpValues, userPrivileges, signInKioskConfiguration);
  }
}
