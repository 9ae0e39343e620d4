/*
 * Builds GetSubscriptionSettingsUseCase objects from two providers, one for SubscriptionDAO and
 * one for IUserDAO; create stores both, and get resolves each and passes them to newInstance,
 * which calls the use case constructor.
 */
package com.ralmelor.bc.business.subscription;

import com.ralmelor.bc.dao.subscription.SubscriptionDAO;
import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetSubscriptionSettingsUseCase_Factory implements Factory<GetSubscriptionSettingsUseCase> {
  private final Provider<SubscriptionDAO> subscriptionDAOProvider;

  private final Provider<IUserDAO> userDAOProvider;

  private GetSubscriptionSettingsUseCase_Factory(
      Provider<SubscriptionDAO> subscriptionDAOProvider, Provider<IUserDAO> userDAOProvider) {
    this.subscriptionDAOProvider = subscriptionDAOProvider;
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public GetSubscriptionSettingsUseCase get() {
    // The subscription DAO is resolved before the user DAO, in the order the constructor takes
    // them, and both are fetched again on every call.
    return newInstance(subscriptionDAOProvider.get(), userDAOProvider.get());
  }

  public static GetSubscriptionSettingsUseCase_Factory create(
      Provider<SubscriptionDAO> subscriptionDAOProvider, Provider<IUserDAO> userDAOProvider) {
    return new GetSubscriptionSettingsUseCase_Factory(subscriptionDAOProvider, userDAOProvider);
  }

  public static GetSubscriptionSettingsUseCase newInstance(SubscriptionDAO subscriptionDAO,
      IUserDAO userDAO) {
    return new GetSubscriptionSettingsUseCase(subscriptionDAO, userDAO);
  }
}
