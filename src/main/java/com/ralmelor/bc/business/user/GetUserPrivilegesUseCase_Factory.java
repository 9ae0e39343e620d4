/*
 * Provides GetUserPrivilegesUseCase objects: create stores an IUserDAO provider, and get resolves
 * it and passes the DAO to newInstance.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetUserPrivilegesUseCase_Factory implements Factory<GetUserPrivilegesUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private GetUserPrivilegesUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public GetUserPrivilegesUseCase get() {
    // Every call yields a new use case; whether its DAO is shared depends on the provider.
    return newInstance(userDAOProvider.get());
  }

  public static GetUserPrivilegesUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new GetUserPrivilegesUseCase_Factory(userDAOProvider);
  }

  public static GetUserPrivilegesUseCase newInstance(IUserDAO userDAO) {
    return new GetUserPrivilegesUseCase(userDAO);
  }
}
