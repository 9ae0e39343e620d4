/*
 * Builds AddOneTimeChargeViewModel instances for Dagger from four providers, one per constructor
 * argument: the application context, the add-charge use case, the billing-program check and the
 * charges query. Each get() resolves all four and hands the values to newInstance, which calls the
 * constructor. Factory objects come only from create, because the constructor is private.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home;

import android.content.Context;

import com.ralmelor.bc.business.childcares.billing.charges.AddOneTimeChargeUseCase;
import com.ralmelor.bc.business.childcares.billing.charges.GetChargesUseCase;
import com.ralmelor.bc.business.childcares.children.AreKidsInBillingProgramUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddOneTimeChargeViewModel_Factory implements Factory<AddOneTimeChargeViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<AddOneTimeChargeUseCase> addOneTimeChargeProvider;

  private final Provider<AreKidsInBillingProgramUseCase> isKidInBillingProgramProvider;

  private final Provider<GetChargesUseCase> getChargesProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs; create
   * is the only caller.
   */
  private AddOneTimeChargeViewModel_Factory(Provider<Context> applicationContextProvider,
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
    // Resolves every provider on each call and returns a new view model. The order of values must
    // follow the view model constructor, with the context first and getCharges last.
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
   * Usable without providers when the four dependencies are already at hand, as get does after
   * resolving them.
   */
  public static AddOneTimeChargeViewModel newInstance(Context applicationContext,
      AddOneTimeChargeUseCase addOneTimeCharge, AreKidsInBillingProgramUseCase isKidInBillingProgram,
      GetChargesUseCase getCharges) {
    return new AddOneTimeChargeViewModel(applicationContext, addOneTimeCharge, isKidInBillingProgram, getCharges);
  }
}
