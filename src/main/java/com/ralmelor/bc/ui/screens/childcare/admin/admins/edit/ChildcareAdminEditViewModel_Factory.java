/*
 * Creates ChildcareAdminEditViewModel instances for dependency injection. The factory keeps eight
 * providers, one for each constructor argument. get resolves all of them in constructor order and
 * hands the values to newInstance, which calls the view model constructor. create wraps a set of
 * providers the same way the constructor does, and newInstance can also be called directly with
 * values that are already resolved.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.staff.SendInvitationUseCase;
import com.ralmelor.bc.business.childcares.staff.admins.CreateAdminUseCase;
import com.ralmelor.bc.business.childcares.staff.admins.DeleteAdminUseCase;
import com.ralmelor.bc.business.childcares.staff.admins.GetAdminUseCase;
import com.ralmelor.bc.business.childcares.staff.admins.UpdateAdminUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcareAdminEditViewModel_Factory implements Factory<ChildcareAdminEditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetAdminUseCase> getAdminProvider;

  private final Provider<CreateAdminUseCase> createAdminProvider;

  private final Provider<DeleteAdminUseCase> deleteAdminProvider;

  private final Provider<UpdateAdminUseCase> updateAdminProvider;

  private final Provider<SendInvitationUseCase> inviteProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  /**
   * Only stores the providers. Nothing is resolved here, so building the factory costs nothing,
   * and a provider that would fail only fails once a view model is actually requested.
   */
  public ChildcareAdminEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<GetAdminUseCase> getAdminProvider,
      Provider<CreateAdminUseCase> createAdminProvider,
      Provider<DeleteAdminUseCase> deleteAdminProvider,
      Provider<UpdateAdminUseCase> updateAdminProvider,
      Provider<SendInvitationUseCase> inviteProvider, Provider<BCHttpValues> bcHttpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getAdminProvider = getAdminProvider;
    this.createAdminProvider = createAdminProvider;
    this.deleteAdminProvider = deleteAdminProvider;
    this.updateAdminProvider = updateAdminProvider;
    this.inviteProvider = inviteProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public ChildcareAdminEditViewModel get() {
    // Each call asks every provider for a value and returns a new view model. The values are
    // fetched left to right in the same order that newInstance declares its parameters:
    // saved-state handle, context, the get, create, delete and update admin use cases, the
    // invitation use case, then the HTTP values.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getAdminProvider.get(), createAdminProvider.get(), deleteAdminProvider.get(), updateAdminProvider.get(), inviteProvider.get(), bcHttpValuesProvider.get());
  }

  /**
   * Does the same job as the constructor and takes the same eight providers in the same order.
   */
  public static ChildcareAdminEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetAdminUseCase> getAdminProvider,
      Provider<CreateAdminUseCase> createAdminProvider,
      Provider<DeleteAdminUseCase> deleteAdminProvider,
      Provider<UpdateAdminUseCase> updateAdminProvider,
      Provider<SendInvitationUseCase> inviteProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    return new ChildcareAdminEditViewModel_Factory(savedStateHandleProvider, contextProvider, getAdminProvider, createAdminProvider, deleteAdminProvider, updateAdminProvider, inviteProvider, bcHttpValuesProvider);
  }

  /**
   * Skips the providers entirely. A caller that already holds a saved-state handle, a context, the
   * five use cases and the HTTP values can build the view model without a factory.
   */
  public static ChildcareAdminEditViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetAdminUseCase getAdminUseCase, CreateAdminUseCase createAdminUseCase,
      DeleteAdminUseCase deleteAdminUseCase, UpdateAdminUseCase updateAdminUseCase,
      SendInvitationUseCase inviteUseCase, BCHttpValues bcHttpValues) {
    return new ChildcareAdminEditViewModel(savedStateHandle, context, getAdminUseCase, createAdminUseCase, deleteAdminUseCase, updateAdminUseCase, inviteUseCase, bcHttpValues);
  }
}
