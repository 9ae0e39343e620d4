/*
 * Builds AddOneTimeChargeUseCase objects for the Dagger graph. The factory keeps a provider of
 * IChildcareDAO. Each call to get pulls a DAO from that provider and hands it to newInstance,
 * which runs the constructor.
 */
package com.ralmelor.bc.business.billing;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddOneTimeChargeUseCase_Factory implements Factory<AddOneTimeChargeUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  /**
   * Only stores the provider; the DAO is not requested until get runs.
   */
  public AddOneTimeChargeUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public AddOneTimeChargeUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static AddOneTimeChargeUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new AddOneTimeChargeUseCase_Factory(childcareDAOProvider);
  }

  public static AddOneTimeChargeUseCase newInstance(IChildcareDAO childcareDAO) {
    return new AddOneTimeChargeUseCase(childcareDAO);
  }
}
