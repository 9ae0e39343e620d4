/*
 * Provides Verify2FAUseCase instances: an IUserDAO provider stored by create is resolved at every
 * get and passed to newInstance, which calls the use case constructor.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Verify2FAUseCase_Factory implements Factory<Verify2FAUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private Verify2FAUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public Verify2FAUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  public static Verify2FAUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new Verify2FAUseCase_Factory(userDAOProvider);
  }

  /**
   * Static entry point for building the use case from a DAO already in hand.
   */
  public static Verify2FAUseCase newInstance(IUserDAO userDAO) {
    return new Verify2FAUseCase(userDAO);
  }
}
