/*
 * Builds AdminRoomsRoomViewModel objects for Dagger. The factory stores eleven providers, one for
 * each constructor argument. Each get() call asks every provider for a value and passes them by
 * position to newInstance, which calls the view model constructor. The constructor is private, so
 * instances of the factory come only from create(). The argument order in get(), create() and
 * newInstance must match the view model constructor's parameter order, because every value is
 * passed by position.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.rooms.ConfirmUseUserForRoomLoginUseCase;
import com.ralmelor.bc.business.childcares.rooms.CreateRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.DeleteRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetOneRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.SendUseUserForRoomLoginConfirmationUseCase;
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdminRoomsRoomViewModel_Factory implements Factory<AdminRoomsRoomViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetOneRoomUseCase> getRoomProvider;

  private final Provider<UpdateRoomUseCase> updateOneRoomProvider;

  private final Provider<CreateRoomUseCase> createRoomProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<DeleteRoomUseCase> deleteOneRoomProvider;

  private final Provider<SendUseUserForRoomLoginConfirmationUseCase> sendUseUserForRoomLoginConfirmationProvider;

  private final Provider<ConfirmUseUserForRoomLoginUseCase> confirmUseUserForRoomLoginUseCaseProvider;

  private final Provider<IToastHandler> toastProvider;

  /**
   * The navigation object is injected like any other dependency; ScreenChildcareRoomNav_Factory in
   * this package can serve as this provider.
   */
  private final Provider<ScreenChildcareRoomNav> navProvider;

  /**
   * Private so that instances come only through create(). Each provider is stored unchanged, and
   * none is queried here, so building the factory resolves no dependency.
   */
  private AdminRoomsRoomViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetOneRoomUseCase> getRoomProvider,
      Provider<UpdateRoomUseCase> updateOneRoomProvider,
      Provider<CreateRoomUseCase> createRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<DeleteRoomUseCase> deleteOneRoomProvider,
      Provider<SendUseUserForRoomLoginConfirmationUseCase> sendUseUserForRoomLoginConfirmationProvider,
      Provider<ConfirmUseUserForRoomLoginUseCase> confirmUseUserForRoomLoginUseCaseProvider,
      Provider<IToastHandler> toastProvider, Provider<ScreenChildcareRoomNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getRoomProvider = getRoomProvider;
    this.updateOneRoomProvider = updateOneRoomProvider;
    this.createRoomProvider = createRoomProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.deleteOneRoomProvider = deleteOneRoomProvider;
    this.sendUseUserForRoomLoginConfirmationProvider = sendUseUserForRoomLoginConfirmationProvider;
    this.confirmUseUserForRoomLoginUseCaseProvider = confirmUseUserForRoomLoginUseCaseProvider;
    this.toastProvider = toastProvider;
    this.navProvider = navProvider;
  }

  @Override
  public AdminRoomsRoomViewModel get() {
    // Calls get() on all eleven providers every time. Whether two view models share a dependency
    // therefore depends on how each provider is scoped, not on this factory. The arguments follow
    // newInstance's parameter order.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getRoomProvider.get(), updateOneRoomProvider.get(), createRoomProvider.get(), getChildcareProvider.get(), deleteOneRoomProvider.get(), sendUseUserForRoomLoginConfirmationProvider.get(), confirmUseUserForRoomLoginUseCaseProvider.get(), toastProvider.get(), navProvider.get());
  }

  /**
   * The static entry point for wiring code. It only wraps the providers, so a dependency that
   * cannot be supplied shows up when get() runs, not here.
   */
  public static AdminRoomsRoomViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetOneRoomUseCase> getRoomProvider,
      Provider<UpdateRoomUseCase> updateOneRoomProvider,
      Provider<CreateRoomUseCase> createRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<DeleteRoomUseCase> deleteOneRoomProvider,
      Provider<SendUseUserForRoomLoginConfirmationUseCase> sendUseUserForRoomLoginConfirmationProvider,
      Provider<ConfirmUseUserForRoomLoginUseCase> confirmUseUserForRoomLoginUseCaseProvider,
      Provider<IToastHandler> toastProvider, Provider<ScreenChildcareRoomNav> navProvider) {
    return new AdminRoomsRoomViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getRoomProvider, updateOneRoomProvider, createRoomProvider, getChildcareProvider, deleteOneRoomProvider, sendUseUserForRoomLoginConfirmationProvider, confirmUseUserForRoomLoginUseCaseProvider, toastProvider, navProvider);
  }

  /**
   * A direct construction path for callers that already hold all eleven dependencies. get()
   * delegates here, so both paths build the view model the same way.
   */
  public static AdminRoomsRoomViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetOneRoomUseCase getRoom, UpdateRoomUseCase updateOneRoom,
      CreateRoomUseCase createRoom, GetChildcareUseCase getChildcare,
      DeleteRoomUseCase deleteOneRoom,
      SendUseUserForRoomLoginConfirmationUseCase sendUseUserForRoomLoginConfirmation,
      ConfirmUseUserForRoomLoginUseCase confirmUseUserForRoomLoginUseCase, IToastHandler toast,
      ScreenChildcareRoomNav nav) {
    return new AdminRoomsRoomViewModel(savedStateHandle, applicationContext, getRoom, updateOneRoom, createRoom, getChildcare, deleteOneRoom, sendUseUserForRoomLoginConfirmation, confirmUseUserForRoomLoginUseCase, toast, nav);
  }
}
