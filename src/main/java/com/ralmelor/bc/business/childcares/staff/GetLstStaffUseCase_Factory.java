/*
 * Supplies GetLstStaffUseCase instances whose only dependency is an IChildcareDAO, read from the
 * stored provider each time get runs.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetLstStaffUseCase_Factory implements Factory<GetLstStaffUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetLstStaffUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetLstStaffUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetLstStaffUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetLstStaffUseCase_Factory(childcareDAOProvider);
  }

  public static GetLstStaffUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetLstStaffUseCase(childcareDAO);
  }
}
