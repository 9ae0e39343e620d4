/*
 * Builds AdminRoomsMeanOfLoginViewModel objects for the dependency graph from six providers: a
 * SavedStateHandle, an Android Context and four childcare or room use cases. The constructor only
 * stores the providers. Each get() call then pulls one value from every provider and hands them to
 * newInstance, which calls the view model constructor with the same arguments in the same order.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomsCommonLoginUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminRoomsMeanOfLoginViewModel_Factory implements Factory<AdminRoomsMeanOfLoginViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<UpdateRoomUseCase> doUpdateRoomProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<UpdateRoomsCommonLoginUseCase> updateCommonLoginProvider;

  /**
   * Stores the providers without calling get() on any of them, so no dependency is resolved until
   * the factory's own get() runs.
   */
  public AdminRoomsMeanOfLoginViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<UpdateRoomUseCase> doUpdateRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<UpdateRoomsCommonLoginUseCase> updateCommonLoginProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.doUpdateRoomProvider = doUpdateRoomProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.updateCommonLoginProvider = updateCommonLoginProvider;
  }

  @Override
  public AdminRoomsMeanOfLoginViewModel get() {
    // The argument order must match newInstance and the view model constructor: savedStateHandle,
    // context, getRooms, doUpdateRoom, getChildcare, updateCommonLogin. Whether each call gets new
    // or shared dependency objects depends on how each provider is bound, not on this method.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getRoomsProvider.get(), doUpdateRoomProvider.get(), getChildcareProvider.get(), updateCommonLoginProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, so callers can obtain a factory without
   * naming the constructor.
   */
  public static AdminRoomsMeanOfLoginViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<UpdateRoomUseCase> doUpdateRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<UpdateRoomsCommonLoginUseCase> updateCommonLoginProvider) {
    return new AdminRoomsMeanOfLoginViewModel_Factory(savedStateHandleProvider, contextProvider, getRoomsProvider, doUpdateRoomProvider, getChildcareProvider, updateCommonLoginProvider);
  }

  /**
   * Lets code that already holds the six dependencies build the view model directly, without going
   * through providers.
   */
  public static AdminRoomsMeanOfLoginViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetRoomsUseCase getRooms, UpdateRoomUseCase doUpdateRoom,
      GetChildcareUseCase getChildcare, UpdateRoomsCommonLoginUseCase updateCommonLogin) {
    return new AdminRoomsMeanOfLoginViewModel(savedStateHandle, context, getRooms, doUpdateRoom, getChildcare, updateCommonLogin);
  }
}
