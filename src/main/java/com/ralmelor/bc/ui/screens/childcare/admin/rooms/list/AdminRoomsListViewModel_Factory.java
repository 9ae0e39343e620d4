/*
 * Supplies AdminRoomsListViewModel objects to Dagger from three providers: the saved state handle,
 * the rooms use case and the single-childcare use case. The static create packages the providers
 * into a factory. Each get resolves all three providers and forwards the values to newInstance,
 * which builds a new view model every time.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.list;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminRoomsListViewModel_Factory implements Factory<AdminRoomsListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  public AdminRoomsListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetChildcareUseCase> getChildcareProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.getChildcareProvider = getChildcareProvider;
  }

  @Override
  public AdminRoomsListViewModel get() {
    // The providers are resolved in the order saved state handle, rooms use case, childcare use
    // case, which matches the view model constructor's parameter order.
    return newInstance(savedStateHandleProvider.get(), getRoomsProvider.get(), getChildcareProvider.get());
  }

  /**
   * The providers are stored unchecked, so a null one only fails when get later calls it.
   */
  public static AdminRoomsListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<GetChildcareUseCase> getChildcareProvider) {
    return new AdminRoomsListViewModel_Factory(savedStateHandleProvider, getRoomsProvider, getChildcareProvider);
  }

  /**
   * Calls the constructor directly with resolved values, so any reordering of the constructor's
   * parameters must also be made here and in get.
   */
  public static AdminRoomsListViewModel newInstance(SavedStateHandle savedStateHandle,
      GetRoomsUseCase getRoomsUseCase, GetChildcareUseCase getChildcareUseCase) {
    return new AdminRoomsListViewModel(savedStateHandle, getRoomsUseCase, getChildcareUseCase);
  }
}
