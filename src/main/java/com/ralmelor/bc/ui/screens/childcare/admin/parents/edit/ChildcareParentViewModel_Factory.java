/*
 * Builds ChildcareParentViewModel instances from four providers: a SavedStateHandle, a Context,
 * BCHttpValues and a GetParentUseCase. The providers are captured once, either by the constructor
 * or by create. After that, each get call pulls one value from every provider and hands them to
 * newInstance, which calls the view model constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.parents.GetParentUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcareParentViewModel_Factory implements Factory<ChildcareParentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetParentUseCase> getParentProvider;

  public ChildcareParentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetParentUseCase> getParentProvider) {
    // Stores the providers without calling them, so no dependency is created while the factory
    // itself is built.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getParentProvider = getParentProvider;
  }

  @Override
  public ChildcareParentViewModel get() {
    // Each call builds a new view model and calls get on all four providers, left to right in
    // constructor order. Whether those dependencies are new or shared depends on how the providers
    // are bound.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), bcHttpValuesProvider.get(), getParentProvider.get());
  }

  public static ChildcareParentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetParentUseCase> getParentProvider) {
    return new ChildcareParentViewModel_Factory(savedStateHandleProvider, contextProvider, bcHttpValuesProvider, getParentProvider);
  }

  public static ChildcareParentViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, BCHttpValues bcHttpValues, GetParentUseCase getParentUseCase) {
    return new ChildcareParentViewModel(savedStateHandle, context, bcHttpValues, getParentUseCase);
  }
}
