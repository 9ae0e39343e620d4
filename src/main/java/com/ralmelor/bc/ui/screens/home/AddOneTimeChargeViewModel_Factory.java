/*
 * Builds an AddOneTimeChargeViewModel from four dependency providers: an application context, a
 * use case that adds a one-time charge, a check for whether kids are in the billing program, and a
 * charge lookup. The constructor keeps the providers. Each get call resolves all four and forwards
 * them to newInstance. create wraps the providers without resolving them. newInstance skips
 * providers entirely for callers that already hold the dependencies.
 */
package com.ralmelor.bc.ui.screens.home;

import android.content.Context;

import com.ralmelor.bc.business.childcares.billing.charges.AddOneTimeChargeUseCase;
import com.ralmelor.bc.business.childcares.billing.charges.GetChargesUseCase;
import com.ralmelor.bc.business.childcares.children.AreKidsInBillingProgramUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddOneTimeChargeViewModel_Factory implements Factory<AddOneTimeChargeViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<AddOneTimeChargeUseCase> addOneTimeChargeProvider;

  /**
   * The field's name speaks of one kid, but it supplies an AreKidsInBillingProgramUseCase, which
   * becomes the view model's third constructor argument.
   */
  private final Provider<AreKidsInBillingProgramUseCase> isKidInBillingProgramProvider;

  private final Provider<GetChargesUseCase> getChargesProvider;

  public AddOneTimeChargeViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<AddOneTimeChargeUseCase> addOneTimeChargeProvider,
      Provider<AreKidsInBillingProgramUseCase> isKidInBillingProgramProvider,
      Provider<GetChargesUseCase> getChargesProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.addOneTimeChargeProvider = addOneTimeChargeProvider;
    this.isKidInBillingProgramProvider = isKidInBillingProgramProvider;
    this.getChargesProvider = getChargesProvider;
  }

  @Override
  public AddOneTimeChargeViewModel get() {
    // The providers are read left to right on every call. If any of them throws, the exception
    // propagates and no view model is built. Dependencies are shared across builds only as far as
    // each provider's own scoping allows.
    return newInstance(applicationContextProvider.get(), addOneTimeChargeProvider.get(), isKidInBillingProgramProvider.get(), getChargesProvider.get());
  }

  public static AddOneTimeChargeViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<AddOneTimeChargeUseCase> addOneTimeChargeProvider,
      Provider<AreKidsInBillingProgramUseCase> isKidInBillingProgramProvider,
      Provider<GetChargesUseCase> getChargesProvider) {
    return new AddOneTimeChargeViewModel_Factory(applicationContextProvider, addOneTimeChargeProvider, isKidInBillingProgramProvider, getChargesProvider);
  }

  /**
   * The argument order is context, charge adder, billing-program check, charge lookup, matching
   * the view-model constructor's parameters one to one.
   */
  public static AddOneTimeChargeViewModel newInstance(Context applicationContext,
      AddOneTimeChargeUseCase addOneTimeCharge,
      AreKidsInBillingProgramUseCase isKidInBillingProgram, GetChargesUseCase getCharges) {
    return new AddOneTimeChargeViewModel(applicationContext, addOneTimeCharge, isKidInBillingProgram, getCharges);
  }
}
