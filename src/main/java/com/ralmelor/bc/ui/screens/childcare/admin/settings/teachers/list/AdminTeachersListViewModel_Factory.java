/*
 * Builds AdminTeachersListViewModel instances for Dagger by taking one value from each of four
 * providers and passing them to the constructor. A factory is made once through create, and then
 * each get call asks every provider again and hands the results to newInstance. Whether a
 * dependency is shared or fresh therefore depends on how its provider is scoped.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.staff.teachers.GetTeachersUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminTeachersListViewModel_Factory implements Factory<AdminTeachersListViewModel> {
  /**
   * Providers are stored instead of values, so no dependency is resolved until get runs; the
   * constructor only keeps the references.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetTeachersUseCase> getTeachersProvider;

  private final Provider<ScreenChildcareTeachersListNav> navProvider;

  public AdminTeachersListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetTeachersUseCase> getTeachersProvider,
      Provider<ScreenChildcareTeachersListNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getTeachersProvider = getTeachersProvider;
    this.navProvider = navProvider;
  }

  @Override
  public AdminTeachersListViewModel get() {
    // The argument order must match the ViewModel constructor: saved state, HTTP values, use case,
    // then navigation.
    return newInstance(savedStateHandleProvider.get(), bcHttpValuesProvider.get(), getTeachersProvider.get(), navProvider.get());
  }

  public static AdminTeachersListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetTeachersUseCase> getTeachersProvider,
      Provider<ScreenChildcareTeachersListNav> navProvider) {
    return new AdminTeachersListViewModel_Factory(savedStateHandleProvider, bcHttpValuesProvider, getTeachersProvider, navProvider);
  }

  /**
   * Lets callers that already hold the four values build the ViewModel without any providers.
   */
  public static AdminTeachersListViewModel newInstance(SavedStateHandle savedStateHandle,
      BCHttpValues bcHttpValues, GetTeachersUseCase getTeachers,
      ScreenChildcareTeachersListNav nav) {
    return new AdminTeachersListViewModel(savedStateHandle, bcHttpValues, getTeachers, nav);
  }
}
