/*
 * Supplies GetAdminChildcareHomeUseCase objects for Dagger, taking its one dependency, an
 * IUserDAO, from the provider given to create and resolving it anew at each get.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetAdminChildcareHomeUseCase_Factory implements Factory<GetAdminChildcareHomeUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private GetAdminChildcareHomeUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public GetAdminChildcareHomeUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  public static GetAdminChildcareHomeUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new GetAdminChildcareHomeUseCase_Factory(userDAOProvider);
  }

  /**
   * Static, so it builds the use case from an existing DAO without any factory instance.
   */
  public static GetAdminChildcareHomeUseCase newInstance(IUserDAO userDAO) {
    return new GetAdminChildcareHomeUseCase(userDAO);
  }
}
