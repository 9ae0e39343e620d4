/*
 * Builds SetupAccountViewModel for Dagger from ten dependencies: a saved-state handle, the
 * application context, seven use cases and the screen's nav object. create() stores one Provider
 * for each argument. Each get() asks every provider for a value and passes the results through
 * newInstance to the ViewModel constructor. The factory holds no ViewModel, so every get() returns
 * a new one. Whether the dependencies are reused depends on how their providers are bound.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentsUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.staff.GetLstTeacherUseCase;
import com.ralmelor.bc.business.user.ClearOnboardingChildcareCacheUseCase;
import com.ralmelor.bc.business.user.GetAdminChildcareHomeUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetupAccountViewModel_Factory implements Factory<SetupAccountViewModel> {
  /**
   * Each field holds the provider for one constructor argument and is written only in the
   * constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  /**
   * Its value reaches the ViewModel as the getOnboarding parameter of newInstance.
   */
  private final Provider<GetAdminChildcareHomeUseCase> getOnboardingProvider;

  private final Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider;

  private final Provider<GetLstTeacherUseCase> getTeachersProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<GetChildrenUseCase> getChildrenProvider;

  private final Provider<GetParentsUseCase> getParentsProvider;

  /**
   * Its value reaches the ViewModel as the userPrivileges argument.
   */
  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<ScreenSetupAccountNav> navProvider;

  /**
   * Private, so create() is the only entry point for building this factory.
   */
  private SetupAccountViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetAdminChildcareHomeUseCase> getOnboardingProvider,
      Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider,
      Provider<GetLstTeacherUseCase> getTeachersProvider, Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetChildrenUseCase> getChildrenProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<ScreenSetupAccountNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getOnboardingProvider = getOnboardingProvider;
    this.clearOnboardingChildcareCacheProvider = clearOnboardingChildcareCacheProvider;
    this.getTeachersProvider = getTeachersProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.getChildrenProvider = getChildrenProvider;
    this.getParentsProvider = getParentsProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.navProvider = navProvider;
  }

  @Override
  public SetupAccountViewModel get() {
    // Calls each provider once, in declaration order, so every ViewModel costs ten lookups. A
    // provider that throws stops construction before the ViewModel constructor runs.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getOnboardingProvider.get(), clearOnboardingChildcareCacheProvider.get(), getTeachersProvider.get(), getRoomsProvider.get(), getChildrenProvider.get(), getParentsProvider.get(), userPrivilegesProvider.get(), navProvider.get());
  }

  public static SetupAccountViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetAdminChildcareHomeUseCase> getOnboardingProvider,
      Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider,
      Provider<GetLstTeacherUseCase> getTeachersProvider, Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetChildrenUseCase> getChildrenProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<ScreenSetupAccountNav> navProvider) {
    // Passes the providers through unchanged; nothing is resolved until get() is called.
    return new SetupAccountViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getOnboardingProvider, clearOnboardingChildcareCacheProvider, getTeachersProvider, getRoomsProvider, getChildrenProvider, getParentsProvider, userPrivilegesProvider, navProvider);
  }

  public static SetupAccountViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetAdminChildcareHomeUseCase getOnboarding,
      ClearOnboardingChildcareCacheUseCase clearOnboardingChildcareCache,
      GetLstTeacherUseCase getTeachers, GetRoomsUseCase getRooms, GetChildrenUseCase getChildren,
      GetParentsUseCase getParents, GetUserPrivilegesUseCase userPrivileges,
      ScreenSetupAccountNav nav) {
    // Any caller holding the ten dependencies can use this without providers. get() delegates
    // here, so both paths build the ViewModel identically.
    return new SetupAccountViewModel(savedStateHandle, applicationContext, getOnboarding, clearOnboardingChildcareCache, getTeachers, getRooms, getChildren, getParents, userPrivileges, nav);
  }
}
