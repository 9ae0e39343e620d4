/*
 * Builds ChildcareAdminEnrollmentWaitlistListViewModel instances for Dagger from five providers
 * captured by create. Each get call resolves every provider and passes the values to newInstance,
 * the only caller of the view model constructor. The fields, create, get and newInstance must keep
 * the same parameter order as that constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.enrollment.MoveChildInEnrollmentWaitlistUseCase;
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentGetWaitListUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentWaitlistListViewModel_Factory implements Factory<ChildcareAdminEnrollmentWaitlistListViewModel> {
  /**
   * The five provider fields are held unresolved and are read only inside get; their order mirrors
   * the constructor's parameters.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentWaitlistListNav> navProvider;

  private final Provider<EnrollmentGetWaitListUseCase> getWaitlistProvider;

  private final Provider<MoveChildInEnrollmentWaitlistUseCase> moveProvider;

  /**
   * Private so instances come only from create; storing the providers here triggers no resolution.
   */
  private ChildcareAdminEnrollmentWaitlistListViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistListNav> navProvider,
      Provider<EnrollmentGetWaitListUseCase> getWaitlistProvider,
      Provider<MoveChildInEnrollmentWaitlistUseCase> moveProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getWaitlistProvider = getWaitlistProvider;
    this.moveProvider = moveProvider;
  }

  @Override
  public ChildcareAdminEnrollmentWaitlistListViewModel get() {
    // Arguments are evaluated left to right, so each provider is called once per get call in
    // parameter order; an exception from any of them aborts construction.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getWaitlistProvider.get(), moveProvider.get());
  }

  public static ChildcareAdminEnrollmentWaitlistListViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistListNav> navProvider,
      Provider<EnrollmentGetWaitListUseCase> getWaitlistProvider,
      Provider<MoveChildInEnrollmentWaitlistUseCase> moveProvider) {
    return new ChildcareAdminEnrollmentWaitlistListViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getWaitlistProvider, moveProvider);
  }

  public static ChildcareAdminEnrollmentWaitlistListViewModel newInstance(
      Context applicationContext, SavedStateHandle savedStateHandle,
      ScreenChildcareAdminEnrollmentWaitlistListNav nav,
      EnrollmentGetWaitListUseCase getWaitlist, MoveChildInEnrollmentWaitlistUseCase move) {
    // Static pass-through with no checks, usable without a factory instance; nulls and any other
    // values reach the view model constructor unchanged.
    return new ChildcareAdminEnrollmentWaitlistListViewModel(applicationContext, savedStateHandle, nav, getWaitlist, move);
  }
}
