/*
 * Supplies GetChargesUseCase to the Dagger graph. It holds an IChildcareDAO provider, and on every
 * get it resolves a DAO and constructs a new use case with it.
 */
package com.ralmelor.bc.business.billing;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetChargesUseCase_Factory implements Factory<GetChargesUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  public GetChargesUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetChargesUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetChargesUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetChargesUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Lets callers that already hold a DAO build the use case without a provider.
   */
  public static GetChargesUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetChargesUseCase(childcareDAO);
  }
}
