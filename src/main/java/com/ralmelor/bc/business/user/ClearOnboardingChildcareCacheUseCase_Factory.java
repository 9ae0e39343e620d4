/*
 * Builds ClearOnboardingChildcareCacheUseCase objects from providers of the concrete UserDAO and
 * ChildcareDAO classes, not their interfaces; create stores both providers, and get resolves them
 * and passes the two DAOs to newInstance.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.childcares.ChildcareDAO;
import com.ralmelor.bc.dao.users.UserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClearOnboardingChildcareCacheUseCase_Factory implements Factory<ClearOnboardingChildcareCacheUseCase> {
  private final Provider<UserDAO> userDAOProvider;

  private final Provider<ChildcareDAO> childcareDAOProvider;

  private ClearOnboardingChildcareCacheUseCase_Factory(Provider<UserDAO> userDAOProvider,
      Provider<ChildcareDAO> childcareDAOProvider) {
    this.userDAOProvider = userDAOProvider;
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public ClearOnboardingChildcareCacheUseCase get() {
    // The user DAO comes first, then the childcare DAO, matching the constructor's parameter
    // order; each get resolves both again and returns a new use case.
    return newInstance(userDAOProvider.get(), childcareDAOProvider.get());
  }

  public static ClearOnboardingChildcareCacheUseCase_Factory create(Provider<UserDAO> userDAOProvider,
      Provider<ChildcareDAO> childcareDAOProvider) {
    return new ClearOnboardingChildcareCacheUseCase_Factory(userDAOProvider, childcareDAOProvider);
  }

  public static ClearOnboardingChildcareCacheUseCase newInstance(UserDAO userDAO,
      ChildcareDAO childcareDAO) {
    return new ClearOnboardingChildcareCacheUseCase(userDAO, childcareDAO);
  }
}
