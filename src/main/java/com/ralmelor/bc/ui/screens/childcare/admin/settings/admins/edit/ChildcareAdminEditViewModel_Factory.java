/*
 * Dagger factory that builds ChildcareAdminEditViewModel from nine providers. They supply the
 * saved state, the context, the get, create, delete and update admin use cases, the invitation use
 * case, the HTTP values and the edit screen nav. create wraps the providers in a new factory. get
 * resolves each provider on every call and hands the values to newInstance, which calls the view
 * model constructor directly. Because providers are resolved on every get, each view model may
 * receive fresh dependency instances unless their bindings are scoped.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit;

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
  /**
   * Each provider matches one constructor argument, and the fields follow the constructor's
   * parameter order.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetAdminUseCase> getAdminProvider;

  private final Provider<CreateAdminUseCase> createAdminProvider;

  private final Provider<DeleteAdminUseCase> deleteAdminProvider;

  private final Provider<UpdateAdminUseCase> updateAdminProvider;

  private final Provider<SendInvitationUseCase> inviteProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<ScreenChildcareAdminEditNav> navProvider;

  public ChildcareAdminEditViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<GetAdminUseCase> getAdminProvider,
      Provider<CreateAdminUseCase> createAdminProvider,
      Provider<DeleteAdminUseCase> deleteAdminProvider,
      Provider<UpdateAdminUseCase> updateAdminProvider,
      Provider<SendInvitationUseCase> inviteProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<ScreenChildcareAdminEditNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getAdminProvider = getAdminProvider;
    this.createAdminProvider = createAdminProvider;
    this.deleteAdminProvider = deleteAdminProvider;
    this.updateAdminProvider = updateAdminProvider;
    this.inviteProvider = inviteProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminEditViewModel get() {
    // Providers are resolved left to right in constructor order. If one throws, the build stops
    // before any view model is created.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getAdminProvider.get(), createAdminProvider.get(), deleteAdminProvider.get(), updateAdminProvider.get(), inviteProvider.get(), bcHttpValuesProvider.get(), navProvider.get());
  }

  /**
   * Returns a new factory on every call. Unlike the no-argument factories, it cannot share one
   * instance because it holds the providers.
   */
  public static ChildcareAdminEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<GetAdminUseCase> getAdminProvider,
      Provider<CreateAdminUseCase> createAdminProvider,
      Provider<DeleteAdminUseCase> deleteAdminProvider,
      Provider<UpdateAdminUseCase> updateAdminProvider,
      Provider<SendInvitationUseCase> inviteProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<ScreenChildcareAdminEditNav> navProvider) {
    return new ChildcareAdminEditViewModel_Factory(savedStateHandleProvider, contextProvider, getAdminProvider, createAdminProvider, deleteAdminProvider, updateAdminProvider, inviteProvider, bcHttpValuesProvider, navProvider);
  }

  /**
   * Builds the view model from values that are already resolved, with no providers involved.
   */
  public static ChildcareAdminEditViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetAdminUseCase getAdmin, CreateAdminUseCase createAdmin,
      DeleteAdminUseCase deleteAdmin, UpdateAdminUseCase updateAdmin,
      SendInvitationUseCase invite, BCHttpValues bcHttpValues, ScreenChildcareAdminEditNav nav) {
    // Argument order must match the ChildcareAdminEditViewModel constructor. Changing that
    // constructor means updating this call, get, create and the provider fields together.
    return new ChildcareAdminEditViewModel(savedStateHandle, context, getAdmin, createAdmin, deleteAdmin, updateAdmin, invite, bcHttpValues, nav);
  }
}
