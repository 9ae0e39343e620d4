/*
 * Supplies GetAdminStaffsUseCase instances from a single IChildcareDAO provider. create stores the
 * provider, and each get resolves it and builds a new use case through newInstance.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetAdminStaffsUseCase_Factory implements Factory<GetAdminStaffsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetAdminStaffsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetAdminStaffsUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetAdminStaffsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetAdminStaffsUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Lets a caller that already holds a DAO build the use case without a provider.
   */
  public static GetAdminStaffsUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetAdminStaffsUseCase(childcareDAO);
  }
}
