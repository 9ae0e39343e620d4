/*
 * Builds AdminRoomsMeanOfLoginViewModel instances for Dagger from eight providers: saved state, a
 * Context, the rooms, room-update, childcare and common-login use cases, a toast handler and the
 * nav object. Each get() asks every provider once and hands the results to newInstance in the
 * constructor's parameter order. That method calls the view model constructor. The factory's own
 * constructor is private, so factories come only from create.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomsCommonLoginUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdminRoomsMeanOfLoginViewModel_Factory implements Factory<AdminRoomsMeanOfLoginViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<UpdateRoomUseCase> doUpdateRoomProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<UpdateRoomsCommonLoginUseCase> updateCommonLoginProvider;

  /**
   * Supplies the IToastHandler that reaches the view model as its toastHandler argument.
   */
  private final Provider<IToastHandler> toastProvider;

  private final Provider<ScreenRoomsChangeMeanOfLoginNav> navProvider;

  /**
   * Keeps each provider without calling it. Dependencies are resolved only when get() runs, so
   * errors in building any of the eight surface at that point, not when the factory is created.
   */
  private AdminRoomsMeanOfLoginViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<UpdateRoomUseCase> doUpdateRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<UpdateRoomsCommonLoginUseCase> updateCommonLoginProvider,
      Provider<IToastHandler> toastProvider,
      Provider<ScreenRoomsChangeMeanOfLoginNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.doUpdateRoomProvider = doUpdateRoomProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.updateCommonLoginProvider = updateCommonLoginProvider;
    this.toastProvider = toastProvider;
    this.navProvider = navProvider;
  }

  @Override
  public AdminRoomsMeanOfLoginViewModel get() {
    // Arguments are positional and must follow newInstance's signature. All eight parameters have
    // distinct types, so a misordering fails to compile instead of silently wiring the wrong
    // dependency.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getRoomsProvider.get(), doUpdateRoomProvider.get(), getChildcareProvider.get(), updateCommonLoginProvider.get(), toastProvider.get(), navProvider.get());
  }

  /**
   * Public way to obtain a factory. It takes the providers in the same order as the private
   * constructor, so callers must supply them in this sequence.
   */
  public static AdminRoomsMeanOfLoginViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<UpdateRoomUseCase> doUpdateRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<UpdateRoomsCommonLoginUseCase> updateCommonLoginProvider,
      Provider<IToastHandler> toastProvider,
      Provider<ScreenRoomsChangeMeanOfLoginNav> navProvider) {
    return new AdminRoomsMeanOfLoginViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getRoomsProvider, doUpdateRoomProvider, getChildcareProvider, updateCommonLoginProvider, toastProvider, navProvider);
  }

  /**
   * Builds the view model from already resolved dependencies, bypassing the providers. get()
   * delegates here, so adding a dependency means changing this signature, get(), create and the
   * constructor together.
   */
  public static AdminRoomsMeanOfLoginViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetRoomsUseCase getRoomsUseCase,
      UpdateRoomUseCase doUpdateRoom, GetChildcareUseCase getChildcareUseCase,
      UpdateRoomsCommonLoginUseCase updateCommonLogin, IToastHandler toastHandler,
      ScreenRoomsChangeMeanOfLoginNav nav) {
    return new AdminRoomsMeanOfLoginViewModel(savedStateHandle, applicationContext, getRoomsUseCase, doUpdateRoom, getChildcareUseCase, updateCommonLogin, toastHandler, nav);
  }
}
