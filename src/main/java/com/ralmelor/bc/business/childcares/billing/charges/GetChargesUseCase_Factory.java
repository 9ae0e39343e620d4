/*
 * Supplies GetChargesUseCase objects to Dagger. The IBillingDAO is taken from a stored provider at
 * each get call and handed to a new use case.
 */
package com.ralmelor.bc.business.childcares.billing.charges;

import com.ralmelor.bc.dao.childcares.billing.IBillingDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetChargesUseCase_Factory implements Factory<GetChargesUseCase> {
  private final Provider<IBillingDAO> billingDAOProvider;

  private GetChargesUseCase_Factory(Provider<IBillingDAO> billingDAOProvider) {
    this.billingDAOProvider = billingDAOProvider;
  }

  @Override
  public GetChargesUseCase get() {
    return newInstance(billingDAOProvider.get());
  }

  // Public entry point for making the factory, since the constructor is private. The provider is
  // stored but not yet called.
  public static GetChargesUseCase_Factory create(Provider<IBillingDAO> billingDAOProvider) {
    return new GetChargesUseCase_Factory(billingDAOProvider);
  }

  // Builds the use case directly from a resolved IBillingDAO, bypassing the provider.
  public static GetChargesUseCase newInstance(IBillingDAO billingDAO) {
    return new GetChargesUseCase(billingDAO);
  }
}
