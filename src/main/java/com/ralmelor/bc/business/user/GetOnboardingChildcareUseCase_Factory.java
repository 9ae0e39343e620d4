/*
 * Creates GetOnboardingChildcareUseCase objects for Dagger. Unlike the billing factories, it
 * depends on a UserDAO provider, which get resolves and passes to the use case constructor through
 * newInstance.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.UserDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOnboardingChildcareUseCase_Factory implements Factory<GetOnboardingChildcareUseCase> {
  private final Provider<UserDAO> userDAOProvider;

  public GetOnboardingChildcareUseCase_Factory(Provider<UserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public GetOnboardingChildcareUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  /**
   * Does the same job as the constructor and takes the same UserDAO provider.
   */
  public static GetOnboardingChildcareUseCase_Factory create(Provider<UserDAO> userDAOProvider) {
    return new GetOnboardingChildcareUseCase_Factory(userDAOProvider);
  }

  public static GetOnboardingChildcareUseCase newInstance(UserDAO userDAO) {
    return new GetOnboardingChildcareUseCase(userDAO);
  }
}
