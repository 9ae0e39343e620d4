/*
 * Builds GetAdminChildcareInformationUseCase instances from an IChildcareDAO provider; create only
 * records the provider, get resolves it, and newInstance makes the constructor call, so every get
 * returns a separate use case.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetAdminChildcareInformationUseCase_Factory implements Factory<GetAdminChildcareInformationUseCase> {
  /**
   * Holding the provider rather than a DAO puts off the DAO lookup until each get.
   */
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetAdminChildcareInformationUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetAdminChildcareInformationUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetAdminChildcareInformationUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetAdminChildcareInformationUseCase_Factory(childcareDAOProvider);
  }

  public static GetAdminChildcareInformationUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetAdminChildcareInformationUseCase(childcareDAO);
  }
}
