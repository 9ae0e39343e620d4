/*
 * Builds ApplicationSettingsMenuViewModel instances. Seven providers, one per constructor
 * argument, are stored at creation, and every get() resolves all seven and forwards them to
 * newInstance(), which calls the constructor. The arguments are the application context, the saved
 * state handle, the screen's nav object, and four use cases. Those use cases cover the current
 * user, the childcare's security settings, the user's privileges and the sign-in kiosk
 * configuration. create() wraps the providers, and newInstance() serves callers that already hold
 * resolved dependencies.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSecuritySettingsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.business.user.GetUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApplicationSettingsMenuViewModel_Factory implements Factory<ApplicationSettingsMenuViewModel> {
  /**
   * Providers are kept unresolved, so constructing the factory triggers no dependency lookups.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenApplicationSettingsMenuNav> navProvider;

  private final Provider<GetUserUseCase> userProvider;

  private final Provider<GetChildcareSecuritySettingsUseCase> childcareSecurityProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  /**
   * Private; instances come from create().
   */
  private ApplicationSettingsMenuViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenApplicationSettingsMenuNav> navProvider, Provider<GetUserUseCase> userProvider,
      Provider<GetChildcareSecuritySettingsUseCase> childcareSecurityProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.userProvider = userProvider;
    this.childcareSecurityProvider = childcareSecurityProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ApplicationSettingsMenuViewModel get() {
    // Each get() passes freshly requested values to newInstance(). Providers are called in
    // constructor order, so a failing provider prevents the later ones from being invoked.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), userProvider.get(), childcareSecurityProvider.get(), userPrivilegesProvider.get(), signInKioskConfigurationProvider.get());
  }

  public static ApplicationSettingsMenuViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenApplicationSettingsMenuNav> navProvider, Provider<GetUserUseCase> userProvider,
      Provider<GetChildcareSecuritySettingsUseCase> childcareSecurityProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ApplicationSettingsMenuViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, userProvider, childcareSecurityProvider, userPrivilegesProvider, signInKioskConfigurationProvider);
  }

  public static ApplicationSettingsMenuViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenApplicationSettingsMenuNav nav, GetUserUseCase user,
      GetChildcareSecuritySettingsUseCase childcareSecurity, GetUserPrivilegesUseCase userPrivileges,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    // Arguments are passed positionally in parameter order, with no null checks made here.
    return new ApplicationSettingsMenuViewModel(applicationContext, savedStateHandle, nav, user, childcareSecurity, userPrivileges, signInKioskConfiguration);
  }
}
