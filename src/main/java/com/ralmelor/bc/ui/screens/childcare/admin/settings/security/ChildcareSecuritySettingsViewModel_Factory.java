/*
 * Builds ChildcareSecuritySettingsViewModel objects for Dagger from eight providers: saved state,
 * the application context, the screen's nav object, use cases that read and write the security
 * settings, rooms, user privileges and a toast handler. create() stores the providers. get() asks
 * each provider for a value and passes them by position to newInstance, which calls the view model
 * constructor. Here the nav provider comes third, not last as in the room factory, so argument
 * order must follow this view model's own constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.settings.GetChildcareSecuritySettingsUseCase;
import com.ralmelor.bc.business.childcares.settings.SetChildcareSecuritySettingsUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareSecuritySettingsViewModel_Factory implements Factory<ChildcareSecuritySettingsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<ScreenChildcareSecuritySettingsNav> navProvider;

  private final Provider<GetChildcareSecuritySettingsUseCase> getSettingsProvider;

  private final Provider<SetChildcareSecuritySettingsUseCase> saveSettingsProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<GetUserPrivilegesUseCase> getPrivilegesProvider;

  private final Provider<IToastHandler> toastProvider;

  /**
   * Private so that create() is the only way to obtain a factory. The providers are stored as
   * given and are not queried until get().
   */
  private ChildcareSecuritySettingsViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<ScreenChildcareSecuritySettingsNav> navProvider,
      Provider<GetChildcareSecuritySettingsUseCase> getSettingsProvider,
      Provider<SetChildcareSecuritySettingsUseCase> saveSettingsProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetUserPrivilegesUseCase> getPrivilegesProvider,
      Provider<IToastHandler> toastProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.navProvider = navProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.saveSettingsProvider = saveSettingsProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.getPrivilegesProvider = getPrivilegesProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public ChildcareSecuritySettingsViewModel get() {
    // Queries all eight providers again on each call and builds a new view model. The argument
    // order matches newInstance's parameters.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), navProvider.get(), getSettingsProvider.get(), saveSettingsProvider.get(), getRoomsProvider.get(), getPrivilegesProvider.get(), toastProvider.get());
  }

  /**
   * Only wraps the providers. A dependency that cannot be supplied appears when get() runs, not
   * when the factory is created.
   */
  public static ChildcareSecuritySettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<ScreenChildcareSecuritySettingsNav> navProvider,
      Provider<GetChildcareSecuritySettingsUseCase> getSettingsProvider,
      Provider<SetChildcareSecuritySettingsUseCase> saveSettingsProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetUserPrivilegesUseCase> getPrivilegesProvider,
      Provider<IToastHandler> toastProvider) {
    return new ChildcareSecuritySettingsViewModel_Factory(savedStateHandleProvider, applicationContextProvider, navProvider, getSettingsProvider, saveSettingsProvider, getRoomsProvider, getPrivilegesProvider, toastProvider);
  }

  /**
   * Builds the view model straight from ready dependencies. get() and any caller that already
   * holds all eight values share this one construction path.
   */
  public static ChildcareSecuritySettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, ScreenChildcareSecuritySettingsNav nav,
      GetChildcareSecuritySettingsUseCase getSettings,
      SetChildcareSecuritySettingsUseCase saveSettings, GetRoomsUseCase getRooms,
      GetUserPrivilegesUseCase getPrivileges, IToastHandler toast) {
    return new ChildcareSecuritySettingsViewModel(savedStateHandle, applicationContext, nav, getSettings, saveSettings, getRooms, getPrivileges, toast);
  }
}
