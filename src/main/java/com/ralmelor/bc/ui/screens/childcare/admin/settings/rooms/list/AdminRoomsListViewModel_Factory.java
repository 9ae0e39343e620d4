/*
 * Builds AdminRoomsListViewModel instances for Dagger from four providers: saved state, the rooms
 * and childcare use cases, and the nav object. The providers are stored at construction and not
 * called until get() runs. Each get() asks every provider once and passes the four values to
 * newInstance in the view model constructor's parameter order. The constructor is private, so a
 * factory can only be obtained through create.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdminRoomsListViewModel_Factory implements Factory<AdminRoomsListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<ScreenChildcareRoomsNav> navProvider;

  /**
   * Stores each provider as given, without checks. Dependencies are resolved only later in get(),
   * so any failure to build one shows up there rather than here.
   */
  private AdminRoomsListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<ScreenChildcareRoomsNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.navProvider = navProvider;
  }

  @Override
  public AdminRoomsListViewModel get() {
    // Every call asks each provider again. Whether the result is a new or a shared object depends
    // on how each provider is scoped, not on this factory.
    return newInstance(savedStateHandleProvider.get(), getRoomsProvider.get(), getChildcareProvider.get(), navProvider.get());
  }

  public static AdminRoomsListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<ScreenChildcareRoomsNav> navProvider) {
    return new AdminRoomsListViewModel_Factory(savedStateHandleProvider, getRoomsProvider, getChildcareProvider, navProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the view model directly,
   * bypassing the providers. get() delegates here, so construction lives in one place.
   */
  public static AdminRoomsListViewModel newInstance(SavedStateHandle savedStateHandle,
      GetRoomsUseCase getRoomsUseCase, GetChildcareUseCase getChildcareUseCase,
      ScreenChildcareRoomsNav nav) {
    return new AdminRoomsListViewModel(savedStateHandle, getRoomsUseCase, getChildcareUseCase, nav);
  }
}
