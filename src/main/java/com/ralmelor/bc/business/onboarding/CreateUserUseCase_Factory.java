/*
 * Creates CreateUserUseCase instances for Dagger, resolving an IUserDAO from the stored provider
 * at each get and passing it to the use case constructor through newInstance.
 */
package com.ralmelor.bc.business.onboarding;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateUserUseCase_Factory implements Factory<CreateUserUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private CreateUserUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public CreateUserUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  /**
   * Stores the provider only; nothing is resolved until get.
   */
  public static CreateUserUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new CreateUserUseCase_Factory(userDAOProvider);
  }

  public static CreateUserUseCase newInstance(IUserDAO userDAO) {
    return new CreateUserUseCase(userDAO);
  }
}
