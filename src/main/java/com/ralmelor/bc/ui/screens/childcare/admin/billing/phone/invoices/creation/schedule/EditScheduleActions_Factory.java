/*
 * Supplies EditScheduleActions to Dagger from two providers, an application Context and an
 * AreKidsInBillingProgramUseCase. The create method wraps both providers into a new factory. The
 * get method reads each provider once per call, context first, and passes the values to
 * newInstance, which calls the constructor directly. Scoping of the results is left to the
 * providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule;

import android.content.Context;

import com.ralmelor.bc.business.childcares.children.AreKidsInBillingProgramUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditScheduleActions_Factory implements Factory<EditScheduleActions> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<AreKidsInBillingProgramUseCase> areKidsInBillingProgramUseCaseProvider;

  /**
   * Private, so factories are obtained only through create.
   */
  private EditScheduleActions_Factory(Provider<Context> applicationContextProvider,
      Provider<AreKidsInBillingProgramUseCase> areKidsInBillingProgramUseCaseProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.areKidsInBillingProgramUseCaseProvider = areKidsInBillingProgramUseCaseProvider;
  }

  /**
   * Resolves both dependencies on every call, so each call builds a new EditScheduleActions.
   */
  @Override
  public EditScheduleActions get() {
    return newInstance(applicationContextProvider.get(), areKidsInBillingProgramUseCaseProvider.get());
  }

  public static EditScheduleActions_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<AreKidsInBillingProgramUseCase> areKidsInBillingProgramUseCaseProvider) {
    return new EditScheduleActions_Factory(applicationContextProvider, areKidsInBillingProgramUseCaseProvider);
  }

  /**
   * Lets callers that already hold the two dependencies build the object without providers.
   */
  public static EditScheduleActions newInstance(Context applicationContext,
      AreKidsInBillingProgramUseCase areKidsInBillingProgramUseCase) {
    return new EditScheduleActions(applicationContext, areKidsInBillingProgramUseCase);
  }
}
