/*
 * Builds ChildcareAdminStaffListViewModel instances for the Dagger graph from five providers: an
 * application Context, a SavedStateHandle, BCHttpValues, a GetLstStaffUseCase and a
 * ScreenChildcareAdminsNav. create stores the providers in a new factory. get pulls one value from
 * each provider and passes them to newInstance, which calls the view model constructor directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.staff.GetLstStaffUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminStaffListViewModel_Factory implements Factory<ChildcareAdminStaffListViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetLstStaffUseCase> getLstStaffProvider;

  private final Provider<ScreenChildcareAdminsNav> navProvider;

  private ChildcareAdminStaffListViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<GetLstStaffUseCase> getLstStaffProvider,
      Provider<ScreenChildcareAdminsNav> navProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getLstStaffProvider = getLstStaffProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminStaffListViewModel get() {
    // Each call asks every provider again, so whether a dependency is shared between view models
    // depends on that provider's scope, not on this factory. The argument order has to match the
    // view model constructor's parameter order.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), bcHttpValuesProvider.get(), getLstStaffProvider.get(), navProvider.get());
  }

  public static ChildcareAdminStaffListViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<GetLstStaffUseCase> getLstStaffProvider,
      Provider<ScreenChildcareAdminsNav> navProvider) {
    return new ChildcareAdminStaffListViewModel_Factory(applicationContextProvider, savedStateHandleProvider, bcHttpValuesProvider, getLstStaffProvider, navProvider);
  }

  /**
   * Static entry point for callers that already hold concrete values and want to skip the
   * providers. It adds no checks of its own and only forwards its arguments to the constructor.
   */
  public static ChildcareAdminStaffListViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, BCHttpValues bcHttpValues, GetLstStaffUseCase getLstStaff,
      ScreenChildcareAdminsNav nav) {
    return new ChildcareAdminStaffListViewModel(applicationContext, savedStateHandle, bcHttpValues, getLstStaff, nav);
  }
}
