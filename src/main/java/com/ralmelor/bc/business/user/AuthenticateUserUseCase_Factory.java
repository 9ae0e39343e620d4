/*
 * Provides AuthenticateUserUseCase instances: create keeps an IUserDAO provider, and get resolves
 * it and hands the DAO to newInstance to build a fresh use case each time.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticateUserUseCase_Factory implements Factory<AuthenticateUserUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private AuthenticateUserUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public AuthenticateUserUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  public static AuthenticateUserUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new AuthenticateUserUseCase_Factory(userDAOProvider);
  }

  /**
   * Lets callers build the use case from a DAO they already hold.
   */
  public static AuthenticateUserUseCase newInstance(IUserDAO userDAO) {
    return new AuthenticateUserUseCase(userDAO);
  }
}
