/*
 * Supplies GetStaffPrivilegesUseCase instances built around one IChildcareDAO. create captures the
 * provider, and every get pulls a DAO from it and constructs a new use case through newInstance.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetStaffPrivilegesUseCase_Factory implements Factory<GetStaffPrivilegesUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetStaffPrivilegesUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetStaffPrivilegesUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetStaffPrivilegesUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetStaffPrivilegesUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Usable without the factory or its provider when a DAO is already at hand.
   */
  public static GetStaffPrivilegesUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetStaffPrivilegesUseCase(childcareDAO);
  }
}
