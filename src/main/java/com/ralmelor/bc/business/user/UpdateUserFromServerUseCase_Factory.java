/*
 * Builds UpdateUserFromServerUseCase objects from a provider of the concrete UserDAO class rather
 * than IUserDAO; get resolves it and hands it to newInstance.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.UserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateUserFromServerUseCase_Factory implements Factory<UpdateUserFromServerUseCase> {
  private final Provider<UserDAO> userDAOProvider;

  private UpdateUserFromServerUseCase_Factory(Provider<UserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public UpdateUserFromServerUseCase get() {
    // Each call resolves the provider again and returns a new use case.
    return newInstance(userDAOProvider.get());
  }

  public static UpdateUserFromServerUseCase_Factory create(Provider<UserDAO> userDAOProvider) {
    return new UpdateUserFromServerUseCase_Factory(userDAOProvider);
  }

  public static UpdateUserFromServerUseCase newInstance(UserDAO userDAO) {
    return new UpdateUserFromServerUseCase(userDAO);
  }
}
