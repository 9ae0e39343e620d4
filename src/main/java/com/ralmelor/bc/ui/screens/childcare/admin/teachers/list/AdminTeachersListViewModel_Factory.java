/*
 * Builds an AdminTeachersListViewModel from three Providers (SavedStateHandle, BCHttpValues and
 * GetTeachersUseCase) that are stored at construction. Each get() resolves all three and passes
 * them through newInstance, so every call yields a new view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.list;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.staff.teachers.GetTeachersUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminTeachersListViewModel_Factory implements Factory<AdminTeachersListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetTeachersUseCase> getTeachersProvider;

  public AdminTeachersListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetTeachersUseCase> getTeachersProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getTeachersProvider = getTeachersProvider;
  }

  @Override
  public AdminTeachersListViewModel get() {
    // Values are resolved in the view model's parameter order: handle, then HTTP values, then the
    // use case.
    return newInstance(savedStateHandleProvider.get(), bcHttpValuesProvider.get(), getTeachersProvider.get());
  }

  public static AdminTeachersListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetTeachersUseCase> getTeachersProvider) {
    // Forwards to the constructor and caches nothing, so each call yields a separate factory.
    return new AdminTeachersListViewModel_Factory(savedStateHandleProvider, bcHttpValuesProvider, getTeachersProvider);
  }

  public static AdminTeachersListViewModel newInstance(SavedStateHandle savedStateHandle,
      BCHttpValues bcHttpValues, GetTeachersUseCase getTeachers) {
    return new AdminTeachersListViewModel(savedStateHandle, bcHttpValues, getTeachers);
  }
}
