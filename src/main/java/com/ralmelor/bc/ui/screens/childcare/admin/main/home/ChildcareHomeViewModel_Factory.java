/*
 * Builds ChildcareHomeViewModel instances for Dagger from ten dependencies: the application
 * Context, the SavedStateHandle, the screen's nav object and seven use case objects. The factory
 * keeps one Provider per dependency, and create builds the factory because its constructor is
 * private. Each get() resolves all ten providers and passes their values to newInstance, which
 * calls the constructor. newInstance can also be called directly with ready-made dependencies.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.rooms.SetRoomActiveUseCase;
import com.ralmelor.bc.business.user.GetAdminChildcareHomeUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.business.user.GetUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChildcareHomeViewModel_Factory implements Factory<ChildcareHomeViewModel> {
  // These are ten providers, one per constructor parameter, and each is read only inside get().
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareHomeNav> navProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetUserUseCase> getUserProvider;

  private final Provider<GetAdminChildcareHomeUseCase> getHomeProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  // Unlike the help center factory, the kiosk provider comes before the privileges provider here,
  // because get() follows this view model's own constructor order.
  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SetRoomActiveUseCase> setRoomActiveProvider;

  // The constructor parameters, the fields, the argument list in get() and the parameters of
  // newInstance all follow one order. Since every parameter has a distinct type, a mismatch in
  // that order fails to compile instead of silently swapping values.
  private ChildcareHomeViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareHomeNav> navProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetUserUseCase> getUserProvider,
      Provider<GetAdminChildcareHomeUseCase> getHomeProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SetRoomActiveUseCase> setRoomActiveProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getUserProvider = getUserProvider;
    this.getHomeProvider = getHomeProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.setRoomActiveProvider = setRoomActiveProvider;
  }

  @Override
  public ChildcareHomeViewModel get() {
    // All ten providers are resolved before construction, so if any provider throws, no view model
    // is returned. Every successful call yields a new view model.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildcaresProvider.get(), getUserProvider.get(), getHomeProvider.get(), getRoomsProvider.get(), signInKioskConfigurationProvider.get(), userPrivilegesProvider.get(), setRoomActiveProvider.get());
  }

  // Each call wraps the given providers in a new factory and stores them without checking them.
  public static ChildcareHomeViewModel_Factory create(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareHomeNav> navProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetUserUseCase> getUserProvider,
      Provider<GetAdminChildcareHomeUseCase> getHomeProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SetRoomActiveUseCase> setRoomActiveProvider) {
    return new ChildcareHomeViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildcaresProvider, getUserProvider, getHomeProvider, getRoomsProvider, signInKioskConfigurationProvider, userPrivilegesProvider, setRoomActiveProvider);
  }

  // getHomeUseCase receives the GetAdminChildcareHomeUseCase value and getRoomsListUseCase
  // receives the GetRoomsUseCase value. The parameter names differ from the provider fields, but
  // the types keep the pairing fixed.
  public static ChildcareHomeViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareHomeNav nav,
      GetChildcaresUseCase getChildcaresUseCase, GetUserUseCase getUserUseCase,
      GetAdminChildcareHomeUseCase getHomeUseCase, GetRoomsUseCase getRoomsListUseCase,
      SIKGetSignInKioskUseCase signInKioskConfiguration,
      GetUserPrivilegesUseCase getUserPrivilegesUseCase, SetRoomActiveUseCase setRoomActiveUseCase) {
    return new ChildcareHomeViewModel(applicationContext, savedStateHandle, nav, getChildcaresUseCase, getUserUseCase, getHomeUseCase, getRoomsListUseCase, signInKioskConfiguration, getUserPrivilegesUseCase, setRoomActiveUseCase);
  }
}
