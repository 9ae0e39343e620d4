/*
 * Builds AdminChildcareEditViewModel objects for Dagger from four providers: a SavedStateHandle, a
 * Context, a GetChildcareUseCase and an UpdateChildcareUseCase. The constructor and create only
 * store the providers, and nothing is resolved yet. get pulls one value from each provider and
 * hands them to newInstance, which passes them to the view model constructor in that same order.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.UpdateChildcareUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminChildcareEditViewModel_Factory implements Factory<AdminChildcareEditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  /**
   * Despite its name, this field holds the UpdateChildcareUseCase provider, which supplies the
   * fourth constructor argument.
   */
  private final Provider<UpdateChildcareUseCase> saveChildcareProvider;

  public AdminChildcareEditViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<UpdateChildcareUseCase> saveChildcareProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.saveChildcareProvider = saveChildcareProvider;
  }

  @Override
  public AdminChildcareEditViewModel get() {
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getChildcareProvider.get(), saveChildcareProvider.get());
  }

  /**
   * Returns a new factory on every call, holding the four given providers.
   */
  public static AdminChildcareEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<UpdateChildcareUseCase> saveChildcareProvider) {
    return new AdminChildcareEditViewModel_Factory(savedStateHandleProvider, contextProvider, getChildcareProvider, saveChildcareProvider);
  }

  /**
   * Lets a caller that already holds the four values build the view model without providers. The
   * argument order matches the constructor call below.
   */
  public static AdminChildcareEditViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetChildcareUseCase getChildcareUseCase,
      UpdateChildcareUseCase updateChildcareUseCase) {
    return new AdminChildcareEditViewModel(savedStateHandle, context, getChildcareUseCase, updateChildcareUseCase);
  }
}
