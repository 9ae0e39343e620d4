/*
 * Supplies SendFunnelEventUseCase objects: the factory holds an IUserDAO provider from create and,
 * on every get, resolves a DAO and builds a new use case through newInstance.
 */
package com.ralmelor.bc.business.onboarding;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendFunnelEventUseCase_Factory implements Factory<SendFunnelEventUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private SendFunnelEventUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public SendFunnelEventUseCase get() {
    return newInstance(userDAOProvider.get());
  }

  public static SendFunnelEventUseCase_Factory create(Provider<IUserDAO> userDAOProvider) {
    return new SendFunnelEventUseCase_Factory(userDAOProvider);
  }

  /**
   * Usable on its own when a DAO is already at hand.
   */
  public static SendFunnelEventUseCase newInstance(IUserDAO userDAO) {
    return new SendFunnelEventUseCase(userDAO);
  }
}
