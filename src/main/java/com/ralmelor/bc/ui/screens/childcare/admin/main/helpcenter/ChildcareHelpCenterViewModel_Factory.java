/*
 * Builds ChildcareHelpCenterViewModel instances for Dagger. The factory holds one Provider for
 * each of the five constructor arguments. Each get() call asks every provider for its current
 * value and hands the values to newInstance, which calls the view model constructor. Because the
 * constructor is private, wiring code obtains the factory through create, and code that already
 * holds the five dependencies can call newInstance directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChildcareHelpCenterViewModel_Factory implements Factory<ChildcareHelpCenterViewModel> {
  // The five providers are stored once and read only in get(), in the same order as the view model
  // constructor's parameters.
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareHelpCenterNav> navProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  private ChildcareHelpCenterViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareHelpCenterNav> navProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ChildcareHelpCenterViewModel get() {
    // All five providers are resolved on every call, so each get() builds a new view model.
    // Whether the dependencies inside it are shared depends on how each provider is bound.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  // The factory keeps no state beyond the providers, so every call builds a new factory around the
  // given providers.
  public static ChildcareHelpCenterViewModel_Factory create(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareHelpCenterNav> navProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareHelpCenterViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  // Arguments pass straight through in the same order. If the view model constructor changes, this
  // signature and the call in get() must change with it.
  public static ChildcareHelpCenterViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareHelpCenterNav nav,
      GetUserPrivilegesUseCase getUserPrivilegesUseCase,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    return new ChildcareHelpCenterViewModel(applicationContext, savedStateHandle, nav, getUserPrivilegesUseCase, signInKioskConfiguration);
  }
}
