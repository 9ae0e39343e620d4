/*
 * Supplies Resend2FAUseCase objects for Dagger: the IUserDAO provider from create is resolved at
 * each get, and newInstance builds a new use case from it.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Resend2FAUseCase_Factory implements Factory<Resend2FAUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  /**
   * Private, so factories come only from create.
   */
  private Resend2FAUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public Resend2FAUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  public static Resend2FAUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new Resend2FAUseCase_Factory(userDAOProvider);
  }

  public static Resend2FAUseCase newInstance(IUserDAO userDAO) {
    return new Resend2FAUseCase(userDAO);
  }
}
