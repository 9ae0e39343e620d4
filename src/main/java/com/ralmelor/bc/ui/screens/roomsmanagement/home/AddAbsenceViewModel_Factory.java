/*
 * Builds AddAbsenceViewModel instances for Dagger from one provider per constructor argument. Each
 * get() resolves all three providers and passes their values to newInstance, which calls the view
 * model constructor. Factory objects come only from create, because the constructor is private.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home;

import android.content.Context;

import com.ralmelor.bc.business.childcares.children.AddAbsenceUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddAbsenceViewModel_Factory implements Factory<AddAbsenceViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<AddAbsenceUseCase> doAddAbsenceProvider;

  private final Provider<IToastHandler> toastProvider;

  /**
   * Only stores the providers without calling them, so no dependency is resolved until get runs.
   */
  private AddAbsenceViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<AddAbsenceUseCase> doAddAbsenceProvider, Provider<IToastHandler> toastProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.doAddAbsenceProvider = doAddAbsenceProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public AddAbsenceViewModel get() {
    // Every call asks each provider again and returns a new view model; the argument order must
    // match the view model constructor.
    return newInstance(applicationContextProvider.get(), doAddAbsenceProvider.get(), toastProvider.get());
  }

  public static AddAbsenceViewModel_Factory create(Provider<Context> applicationContextProvider,
      Provider<AddAbsenceUseCase> doAddAbsenceProvider, Provider<IToastHandler> toastProvider) {
    return new AddAbsenceViewModel_Factory(applicationContextProvider, doAddAbsenceProvider, toastProvider);
  }

  /**
   * Static, so callers that already hold the dependencies can build the view model without
   * providers.
   */
  public static AddAbsenceViewModel newInstance(Context applicationContext,
      AddAbsenceUseCase doAddAbsence, IToastHandler toast) {
    return new AddAbsenceViewModel(applicationContext, doAddAbsence, toast);
  }
}
