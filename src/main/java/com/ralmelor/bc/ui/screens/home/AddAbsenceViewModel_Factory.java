/*
 * Builds an AddAbsenceViewModel on demand from three dependency providers. The constructor only
 * stores the providers. Each call to get fetches one value from each provider and passes them to
 * newInstance, which calls the view-model constructor. The static create and newInstance give two
 * ways in: keep a factory for repeated builds, or construct at once when the dependencies are
 * already in hand.
 */
package com.ralmelor.bc.ui.screens.home;

import android.content.Context;

import com.ralmelor.bc.business.childcares.children.AddAbsenceUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAbsenceViewModel_Factory implements Factory<AddAbsenceViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<AddAbsenceUseCase> doAddAbsenceProvider;

  private final Provider<IToastHandler> toastProvider;

  public AddAbsenceViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<AddAbsenceUseCase> doAddAbsenceProvider,
      Provider<IToastHandler> toastProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.doAddAbsenceProvider = doAddAbsenceProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public AddAbsenceViewModel get() {
    // Every call asks each provider again, so whether view models share a context, use case or
    // toast handler depends on how those providers are scoped, not on this factory.
    return newInstance(applicationContextProvider.get(), doAddAbsenceProvider.get(), toastProvider.get());
  }

  /**
   * Nothing is resolved here; the providers are only wrapped, and no dependency is fetched until
   * get runs.
   */
  public static AddAbsenceViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<AddAbsenceUseCase> doAddAbsenceProvider,
      Provider<IToastHandler> toastProvider) {
    return new AddAbsenceViewModel_Factory(applicationContextProvider, doAddAbsenceProvider, toastProvider);
  }

  public static AddAbsenceViewModel newInstance(Context applicationContext,
      AddAbsenceUseCase doAddAbsence, IToastHandler toast) {
    return new AddAbsenceViewModel(applicationContext, doAddAbsence, toast);
  }
}
