/*
 * Builds ChildcareAdminStaffViewModel instances for Dagger from six providers held in fields. Each
 * get call asks every provider for a value and passes the results to newInstance. Whether a
 * dependency is shared or built fresh therefore depends on how its provider is scoped. The
 * constructor is private, so a factory can only be obtained through create.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminStaffViewModel_Factory implements Factory<ChildcareAdminStaffViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminStaffNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  private ChildcareAdminStaffViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminStaffNav> navProvider, Provider<BCHttpValues> bcHttpValuesProvider,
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
  public ChildcareAdminStaffViewModel get() {
    // Providers are called in constructor argument order: context, saved state, nav, HTTP values,
    // privileges, then kiosk use case. If one throws, later providers are never called and no view
    // model is built.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), bcHttpValuesProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  /**
   * create only stores the providers and calls none of them, so no dependency is built until get
   * runs.
   */
  public static ChildcareAdminStaffViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminStaffNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminStaffViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, bcHttpValuesProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  /**
   * newInstance bypasses the providers, so code that already holds the six dependencies can build
   * the view model directly. It adds no null checks of its own.
   */
  public static ChildcareAdminStaffViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminStaffNav nav,
      BCHttpValues bcHttpValues, GetUserPrivilegesUseCase getUserPrivilegesUseCase,
      SIKGetSignInKioskUseCase signInKioskUseCase) {
    return new ChildcareAdminStaffViewModel(applicationContext, savedStateHandle, nav, bcHttpValues, getUserPrivilegesUseCase, signInKioskUseCase);
  }
}
