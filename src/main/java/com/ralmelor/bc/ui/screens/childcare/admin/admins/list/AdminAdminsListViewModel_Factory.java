/*
 * Creates AdminAdminsListViewModel instances for dependency injection from four providers:
 * context, saved-state handle, HTTP values and the admins-list use case. get resolves all four and
 * passes them to newInstance, which invokes the constructor. create does the same job as the
 * constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.staff.admins.GetAdminsUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminAdminsListViewModel_Factory implements Factory<AdminAdminsListViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetAdminsUseCase> getAdminsProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until a view model is
   * requested.
   */
  public AdminAdminsListViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<GetAdminsUseCase> getAdminsProvider) {
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getAdminsProvider = getAdminsProvider;
  }

  @Override
  public AdminAdminsListViewModel get() {
    // Every call yields a new view model. Here the context comes first, unlike the edit screen's
    // factory, where the saved-state handle leads, so the order must follow newInstance exactly.
    return newInstance(contextProvider.get(), savedStateHandleProvider.get(), bcHttpValuesProvider.get(), getAdminsProvider.get());
  }

  public static AdminAdminsListViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<GetAdminsUseCase> getAdminsProvider) {
    return new AdminAdminsListViewModel_Factory(contextProvider, savedStateHandleProvider, bcHttpValuesProvider, getAdminsProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved, bypassing the providers.
   */
  public static AdminAdminsListViewModel newInstance(Context context,
      SavedStateHandle savedStateHandle, BCHttpValues bcHttpValues,
      GetAdminsUseCase getAdminsUseCase) {
    return new AdminAdminsListViewModel(context, savedStateHandle, bcHttpValues, getAdminsUseCase);
  }
}
