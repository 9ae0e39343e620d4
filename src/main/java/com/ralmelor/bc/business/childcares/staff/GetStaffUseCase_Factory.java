/*
 * Supplies GetStaffUseCase instances from an IChildcareDAO provider. Each get resolves the
 * provider and hands the DAO to newInstance.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetStaffUseCase_Factory implements Factory<GetStaffUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetStaffUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetStaffUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetStaffUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetStaffUseCase_Factory(childcareDAOProvider);
  }

  public static GetStaffUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetStaffUseCase(childcareDAO);
  }
}
