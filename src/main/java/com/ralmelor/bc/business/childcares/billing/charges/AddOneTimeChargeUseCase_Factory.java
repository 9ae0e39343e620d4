/*
 * Supplies AddOneTimeChargeUseCase objects to Dagger. It holds an IBillingDAO provider and builds
 * a new use case around the provider's DAO whenever get is called.
 */
package com.ralmelor.bc.business.childcares.billing.charges;

import com.ralmelor.bc.dao.childcares.billing.IBillingDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddOneTimeChargeUseCase_Factory implements Factory<AddOneTimeChargeUseCase> {
  private final Provider<IBillingDAO> billingDAOProvider;

  private AddOneTimeChargeUseCase_Factory(Provider<IBillingDAO> billingDAOProvider) {
    this.billingDAOProvider = billingDAOProvider;
  }

  @Override
  public AddOneTimeChargeUseCase get() {
    // A new use case is made per call. The billing DAO may be shared, depending on how its
    // provider is scoped.
    return newInstance(billingDAOProvider.get());
  }

  public static AddOneTimeChargeUseCase_Factory create(
      Provider<IBillingDAO> billingDAOProvider) {
    return new AddOneTimeChargeUseCase_Factory(billingDAOProvider);
  }

  // Construction path used both by get and by callers that already hold an IBillingDAO.
  public static AddOneTimeChargeUseCase newInstance(IBillingDAO billingDAO) {
    return new AddOneTimeChargeUseCase(billingDAO);
  }
}
