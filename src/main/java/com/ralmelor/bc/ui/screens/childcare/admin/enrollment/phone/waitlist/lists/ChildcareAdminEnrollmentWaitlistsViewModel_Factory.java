/*
 * Builds the waitlists view model for Dagger from eleven providers, none of which is read until a
 * view model is requested. The constructor is private, so a factory comes only from create, which
 * stores the providers. get then pulls one value from each provider in constructor order and hands
 * them to newInstance, which calls the view model constructor. Apart from the stored providers, no
 * state is shared between calls. Each get therefore yields a new view model, built from whatever
 * the providers return at that moment.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentCreateWaitListUseCase;
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentDeleteWaitListUseCase;
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentGetWaitListsUseCase;
import com.ralmelor.bc.business.childcares.enrollment.waitlists.EnrollmentUpdateWaitListUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentWaitlistsViewModel_Factory implements Factory<ChildcareAdminEnrollmentWaitlistsViewModel> {
  /**
   * Each field holds one provider for the matching view model constructor parameter. None is read
   * until get runs, so a provider that cannot supply its value fails only at that point, not when
   * the factory is created.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentWaitlistsNav> navProvider;

  private final Provider<GetChildcaresUseCase> getChildCaresProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<EnrollmentGetWaitListsUseCase> getWaitlistsProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  private final Provider<EnrollmentDeleteWaitListUseCase> doDeleteWaitlistProvider;

  private final Provider<EnrollmentCreateWaitListUseCase> doCreateWaitlistProvider;

  private final Provider<EnrollmentUpdateWaitListUseCase> doUpdateWaitlistProvider;

  private final Provider<IToastHandler> toastProvider;

  /**
   * Kept private so that create is the single entry point. It copies references and checks
   * nothing, so a null provider is stored as is and surfaces as a NullPointerException only on the
   * first get.
   */
  private ChildcareAdminEnrollmentWaitlistsViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistsNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<EnrollmentGetWaitListsUseCase> getWaitlistsProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider,
      Provider<EnrollmentDeleteWaitListUseCase> doDeleteWaitlistProvider,
      Provider<EnrollmentCreateWaitListUseCase> doCreateWaitlistProvider,
      Provider<EnrollmentUpdateWaitListUseCase> doUpdateWaitlistProvider,
      Provider<IToastHandler> toastProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildCaresProvider = getChildCaresProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.getWaitlistsProvider = getWaitlistsProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
    this.doDeleteWaitlistProvider = doDeleteWaitlistProvider;
    this.doCreateWaitlistProvider = doCreateWaitlistProvider;
    this.doUpdateWaitlistProvider = doUpdateWaitlistProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public ChildcareAdminEnrollmentWaitlistsViewModel get() {
    // Providers are called left to right, in the same order as the constructor's parameters. Every
    // parameter type here is distinct, so swapping two arguments fails to compile rather than
    // wiring in the wrong dependency. One get means exactly one call to each of the eleven
    // providers.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildCaresProvider.get(), userPrivilegesProvider.get(), getWaitlistsProvider.get(), signInKioskConfigurationProvider.get(), doDeleteWaitlistProvider.get(), doCreateWaitlistProvider.get(), doUpdateWaitlistProvider.get(), toastProvider.get());
  }

  public static ChildcareAdminEnrollmentWaitlistsViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistsNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<EnrollmentGetWaitListsUseCase> getWaitlistsProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider,
      Provider<EnrollmentDeleteWaitListUseCase> doDeleteWaitlistProvider,
      Provider<EnrollmentCreateWaitListUseCase> doCreateWaitlistProvider,
      Provider<EnrollmentUpdateWaitListUseCase> doUpdateWaitlistProvider,
      Provider<IToastHandler> toastProvider) {
    // Returns a new factory on every call, unlike the dependency-free factories in this package,
    // which hand back one shared instance.
    return new ChildcareAdminEnrollmentWaitlistsViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildCaresProvider, userPrivilegesProvider, getWaitlistsProvider, signInKioskConfigurationProvider, doDeleteWaitlistProvider, doCreateWaitlistProvider, doUpdateWaitlistProvider, toastProvider);
  }

  public static ChildcareAdminEnrollmentWaitlistsViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminEnrollmentWaitlistsNav nav,
      GetChildcaresUseCase getChildCares, GetUserPrivilegesUseCase userPrivileges,
      EnrollmentGetWaitListsUseCase getWaitlists,
      SIKGetSignInKioskUseCase signInKioskConfiguration,
      EnrollmentDeleteWaitListUseCase doDeleteWaitlist,
      EnrollmentCreateWaitListUseCase doCreateWaitlist,
      EnrollmentUpdateWaitListUseCase doUpdateWaitlist, IToastHandler toast) {
    // Skips the providers entirely, so a caller that already holds the dependencies can build the
    // view model directly. Values, including nulls, reach the constructor unchanged.
    return new ChildcareAdminEnrollmentWaitlistsViewModel(applicationContext, savedStateHandle, nav, getChildCares, userPrivileges, getWaitlists, signInKioskConfiguration, doDeleteWaitlist, doCreateWaitlist, doUpdateWaitlist, toast);
  }
}
