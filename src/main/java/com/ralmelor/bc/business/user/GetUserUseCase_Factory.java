/*
 * Creates GetUserUseCase instances from a stored IUserDAO provider, resolving the DAO in get and
 * constructing the use case through newInstance.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetUserUseCase_Factory implements Factory<GetUserUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private GetUserUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public GetUserUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  /**
   * No DAO is fetched here; the provider is only kept for later get calls.
   */
  public static GetUserUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new GetUserUseCase_Factory(userDAOProvider);
  }

  public static GetUserUseCase newInstance(IUserDAO userDAO) {
    return new GetUserUseCase(userDAO);
  }
}
