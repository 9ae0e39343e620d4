/*
 * Builds ChildcareAdminEnrollmentStoreViewModel instances for Dagger. create captures six
 * dependency providers once, and each get call asks every provider for a value and hands the
 * results to newInstance. newInstance is the one place that calls the view model constructor. Any
 * change to that constructor's parameters must be repeated in the fields, create, get and
 * newInstance, in the same order.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentPromotionalVideoUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentStoreViewModel_Factory implements Factory<ChildcareAdminEnrollmentStoreViewModel> {
  /**
   * Providers are stored instead of resolved values, so dependencies are fetched only when get
   * runs; the six fields follow the view model constructor's parameter order.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentStoreNav> navProvider;

  private final Provider<GetEnrollmentPromotionalVideoUseCase> getPromotionalVideoProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  /**
   * Private so instances come only through create; it just stores the providers and calls none of
   * them, so nothing is resolved yet.
   */
  private ChildcareAdminEnrollmentStoreViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentStoreNav> navProvider,
      Provider<GetEnrollmentPromotionalVideoUseCase> getPromotionalVideoProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getPromotionalVideoProvider = getPromotionalVideoProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ChildcareAdminEnrollmentStoreViewModel get() {
    // Java evaluates these arguments left to right, so the providers are called in constructor
    // order, once per get call; if any provider throws, construction stops before the view model
    // exists.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getPromotionalVideoProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  public static ChildcareAdminEnrollmentStoreViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentStoreNav> navProvider,
      Provider<GetEnrollmentPromotionalVideoUseCase> getPromotionalVideoProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminEnrollmentStoreViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getPromotionalVideoProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  /**
   * Static, so a view model can be built from already-resolved values without a factory instance;
   * arguments pass straight through unchecked, so a null reaches the constructor as is.
   */
  public static ChildcareAdminEnrollmentStoreViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminEnrollmentStoreNav nav,
      GetEnrollmentPromotionalVideoUseCase getPromotionalVideo,
      GetUserPrivilegesUseCase userPrivileges,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    return new ChildcareAdminEnrollmentStoreViewModel(applicationContext, savedStateHandle, nav, getPromotionalVideo, userPrivileges, signInKioskConfiguration);
  }
}
