/*
 * Builds EditChargeVMActions from two providers, the application context and GetChargesUseCase.
 * create keeps the providers. Each get call pulls one value from each provider and hands them to
 * newInstance, which calls the constructor directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges;

import android.content.Context;

import com.ralmelor.bc.business.childcares.billing.charges.GetChargesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditChargeVMActions_Factory implements Factory<EditChargeVMActions> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChargesUseCase> loadChargesProvider;

  private EditChargeVMActions_Factory(Provider<Context> applicationContextProvider,
      Provider<GetChargesUseCase> loadChargesProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.loadChargesProvider = loadChargesProvider;
  }

  @Override
  public EditChargeVMActions get() {
    // The context comes first and the charges use case second, matching the constructor's
    // parameter order. Each provider is asked again on every call, so a new EditChargeVMActions
    // may receive fresh dependencies.
    return newInstance(applicationContextProvider.get(), loadChargesProvider.get());
  }

  public static EditChargeVMActions_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<GetChargesUseCase> loadChargesProvider) {
    return new EditChargeVMActions_Factory(applicationContextProvider, loadChargesProvider);
  }

  public static EditChargeVMActions newInstance(Context applicationContext,
      GetChargesUseCase loadCharges) {
    return new EditChargeVMActions(applicationContext, loadCharges);
  }
}
