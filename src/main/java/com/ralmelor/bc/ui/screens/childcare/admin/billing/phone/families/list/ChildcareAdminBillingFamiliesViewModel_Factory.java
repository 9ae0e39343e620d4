/*
 * Builds ChildcareAdminBillingFamiliesViewModel objects for Dagger from eight dependencies: an
 * application Context, a SavedStateHandle, the screen's nav object, four use cases and the sign-in
 * kiosk use case. create() only wraps the eight providers in a factory. Each get() call asks every
 * provider for a value and passes the results to newInstance(), which calls the view model
 * constructor. Nothing is cached here, so whether two view models share a dependency depends only
 * on what each provider returns.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentsUseCase;
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminBillingFamiliesViewModel_Factory implements Factory<ChildcareAdminBillingFamiliesViewModel> {
  /**
   * Only providers are held, not their values, so no dependency is resolved until get() runs.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminBillingFamiliesNav> navProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetParentsUseCase> getParentsProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  /**
   * Private, so instances come only through create(); the constructor stores the providers without
   * calling any of them.
   */
  private ChildcareAdminBillingFamiliesViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminBillingFamiliesNav> navProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getParentsProvider = getParentsProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ChildcareAdminBillingFamiliesViewModel get() {
    // Calls each provider exactly once per get(), left to right in constructor order. If any
    // provider throws, the view model is never constructed.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildcaresProvider.get(), getParentsProvider.get(), getSettingsProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  /**
   * Performs no checks, so a null provider is accepted here and fails with a NullPointerException
   * only when get() dereferences it.
   */
  public static ChildcareAdminBillingFamiliesViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminBillingFamiliesNav> navProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminBillingFamiliesViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildcaresProvider, getParentsProvider, getSettingsProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  /**
   * Direct path that takes dependencies already in hand and skips the providers. get() funnels
   * through it, so the argument order here must match the view model constructor.
   */
  public static ChildcareAdminBillingFamiliesViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminBillingFamiliesNav nav,
      GetChildcaresUseCase getChildcares, GetParentsUseCase getParents,
      GetChildcareSettingsUseCase getSettings, GetUserPrivilegesUseCase userPrivileges,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    return new ChildcareAdminBillingFamiliesViewModel(applicationContext, savedStateHandle, nav, getChildcares, getParents, getSettings, userPrivileges, signInKioskConfiguration);
  }
}
