/*
 * Builds AdminRoomsRoomViewModel objects from nine providers: a SavedStateHandle, an Android
 * Context and seven use cases for getting, creating, updating and deleting a room, reading the
 * childcare, and the two room-login confirmation steps. The constructor only keeps the providers.
 * Each get() call asks every provider for a value and passes the results through newInstance to
 * the view model constructor. The three parameter lists must keep one identical order, or values
 * of matching types could land in the wrong slots.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.rooms.ConfirmUseUserForRoomLoginUseCase;
import com.ralmelor.bc.business.childcares.rooms.CreateRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.DeleteRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetOneRoomUseCase;
import com.ralmelor.bc.business.childcares.rooms.SendUseUserForRoomLoginConfirmationUseCase;
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminRoomsRoomViewModel_Factory implements Factory<AdminRoomsRoomViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetOneRoomUseCase> getRoomProvider;

  private final Provider<UpdateRoomUseCase> updateOneRoomProvider;

  private final Provider<CreateRoomUseCase> createRoomProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<DeleteRoomUseCase> deleteOneRoomProvider;

  /**
   * Provider for the use case that sends the room-login confirmation; paired with the
   * confirmation-handling provider below and passed eighth.
   */
  private final Provider<SendUseUserForRoomLoginConfirmationUseCase> sendUseUserForRoomLoginConfirmationProvider;

  /**
   * Provider for the use case that confirms the room login; always passed last.
   */
  private final Provider<ConfirmUseUserForRoomLoginUseCase> confirmUseUserForRoomLoginUseCaseProvider;

  /**
   * Only assigns fields, so a missing binding for any provider is not noticed here but when get()
   * first calls it.
   */
  public AdminRoomsRoomViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<GetOneRoomUseCase> getRoomProvider,
      Provider<UpdateRoomUseCase> updateOneRoomProvider,
      Provider<CreateRoomUseCase> createRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<DeleteRoomUseCase> deleteOneRoomProvider,
      Provider<SendUseUserForRoomLoginConfirmationUseCase> sendUseUserForRoomLoginConfirmationProvider,
      Provider<ConfirmUseUserForRoomLoginUseCase> confirmUseUserForRoomLoginUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getRoomProvider = getRoomProvider;
    this.updateOneRoomProvider = updateOneRoomProvider;
    this.createRoomProvider = createRoomProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.deleteOneRoomProvider = deleteOneRoomProvider;
    this.sendUseUserForRoomLoginConfirmationProvider = sendUseUserForRoomLoginConfirmationProvider;
    this.confirmUseUserForRoomLoginUseCaseProvider = confirmUseUserForRoomLoginUseCaseProvider;
  }

  @Override
  public AdminRoomsRoomViewModel get() {
    // Resolves all nine dependencies on every call, in the order savedStateHandle, context,
    // getRoom, updateOneRoom, createRoom, getChildcare, deleteOneRoom,
    // sendUseUserForRoomLoginConfirmation, confirmUseUserForRoomLoginUseCase. If any provider
    // throws, no view model is built.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getRoomProvider.get(), updateOneRoomProvider.get(), createRoomProvider.get(), getChildcareProvider.get(), deleteOneRoomProvider.get(), sendUseUserForRoomLoginConfirmationProvider.get(), confirmUseUserForRoomLoginUseCaseProvider.get());
  }

  /**
   * Static counterpart to the constructor with the same nine providers in the same order.
   */
  public static AdminRoomsRoomViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetOneRoomUseCase> getRoomProvider,
      Provider<UpdateRoomUseCase> updateOneRoomProvider,
      Provider<CreateRoomUseCase> createRoomProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<DeleteRoomUseCase> deleteOneRoomProvider,
      Provider<SendUseUserForRoomLoginConfirmationUseCase> sendUseUserForRoomLoginConfirmationProvider,
      Provider<ConfirmUseUserForRoomLoginUseCase> confirmUseUserForRoomLoginUseCaseProvider) {
    return new AdminRoomsRoomViewModel_Factory(savedStateHandleProvider, contextProvider, getRoomProvider, updateOneRoomProvider, createRoomProvider, getChildcareProvider, deleteOneRoomProvider, sendUseUserForRoomLoginConfirmationProvider, confirmUseUserForRoomLoginUseCaseProvider);
  }

  /**
   * Direct construction path for callers that already have concrete dependencies, such as code
   * that builds the view model without the dependency graph.
   */
  public static AdminRoomsRoomViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetOneRoomUseCase getRoom, UpdateRoomUseCase updateOneRoom,
      CreateRoomUseCase createRoom, GetChildcareUseCase getChildcare,
      DeleteRoomUseCase deleteOneRoom,
      SendUseUserForRoomLoginConfirmationUseCase sendUseUserForRoomLoginConfirmation,
      ConfirmUseUserForRoomLoginUseCase confirmUseUserForRoomLoginUseCase) {
    return new AdminRoomsRoomViewModel(savedStateHandle, context, getRoom, updateOneRoom, createRoom, getChildcare, deleteOneRoom, sendUseUserForRoomLoginConfirmation, confirmUseUserForRoomLoginUseCase);
  }
}
