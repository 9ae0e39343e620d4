/*
 * Builds the families-list view model for dependency injection. The factory keeps one Provider per
 * constructor argument. Each get() call pulls a value from every provider and passes them to
 * newInstance, which calls the view model constructor. The constructor is private, so factories
 * are obtained only through create().
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentChildrenUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implementing Dagger's Factory lets the component ask this object for a view model without
 * knowing its seven dependencies.
 */
public final class ChildcareAdminEnrollmentFamiliesListViewModel_Factory implements Factory<ChildcareAdminEnrollmentFamiliesListViewModel> {
  /**
   * The seven provider fields are final and are set once in the constructor. Their order matches
   * the view model constructor's parameter order, and newInstance relies on that order.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFamiliesListNav> navProvider;

  private final Provider<GetChildcaresUseCase> getChildCaresProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<GetEnrollmentChildrenUseCase> getFamiliesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  private ChildcareAdminEnrollmentFamiliesListViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFamiliesListNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetEnrollmentChildrenUseCase> getFamiliesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildCaresProvider = getChildCaresProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.getFamiliesProvider = getFamiliesProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  /**
   * Each call asks all seven providers again and returns a distinct view model built with new.
   * Whether the dependencies themselves are fresh depends on each provider. Java evaluates
   * arguments left to right, so the providers are queried in field order, from the application
   * context to the sign-in kiosk use case.
   */
  @Override
  public ChildcareAdminEnrollmentFamiliesListViewModel get() {
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildCaresProvider.get(), userPrivilegesProvider.get(), getFamiliesProvider.get(), signInKioskConfigurationProvider.get());
  }

  /**
   * Passes the providers through unchanged and in the same order. Nothing is checked here, so a
   * null provider fails only later, when get() dereferences it.
   */
  public static ChildcareAdminEnrollmentFamiliesListViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFamiliesListNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetEnrollmentChildrenUseCase> getFamiliesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminEnrollmentFamiliesListViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildCaresProvider, userPrivilegesProvider, getFamiliesProvider, signInKioskConfigurationProvider);
  }

  /**
   * Builds the view model from dependencies the caller already holds, skipping the providers.
   * Arguments are forwarded positionally to the constructor.
   */
  public static ChildcareAdminEnrollmentFamiliesListViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminEnrollmentFamiliesListNav nav,
      GetChildcaresUseCase getChildCares, GetUserPrivilegesUseCase userPrivileges,
      GetEnrollmentChildrenUseCase getFamilies,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    return new ChildcareAdminEnrollmentFamiliesListViewModel(applicationContext, savedStateHandle, nav, getChildCares, userPrivileges, getFamilies, signInKioskConfiguration);
  }
}
