/*
 * Provides ClearUserCacheUseCase instances: create captures an IUserDAO provider, and each get
 * resolves it and builds a new use case through newInstance.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClearUserCacheUseCase_Factory implements Factory<ClearUserCacheUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private ClearUserCacheUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public ClearUserCacheUseCase get() {
    // The DAO lookup happens here, so a failing provider makes this call fail, not create.
    return newInstance(userDAOProvider.get());
  }

  public static ClearUserCacheUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new ClearUserCacheUseCase_Factory(userDAOProvider);
  }

  public static ClearUserCacheUseCase newInstance(IUserDAO userDAO) {
    return new ClearUserCacheUseCase(userDAO);
  }
}
