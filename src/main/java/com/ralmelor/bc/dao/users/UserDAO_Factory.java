/*
 * Produces UserDAO objects for Dagger from a user HTTP repository and a user local repository.
 * create holds the two providers, get resolves them left to right and forwards them to
 * newInstance, and every get call constructs a separate UserDAO.
 */
package com.ralmelor.bc.dao.users;

import com.ralmelor.bc.repository.users.UserHTTPRepository;
import com.ralmelor.bc.repository.users.UserLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserDAO_Factory implements Factory<UserDAO> {
  private final Provider<UserHTTPRepository> userHTTPRepositoryProvider;

  private final Provider<UserLocalRepository> userLocalRepositoryProvider;

  /**
   * Private constructor; instances come only from create, which leaves both providers unresolved
   * until get runs.
   */
  private UserDAO_Factory(Provider<UserHTTPRepository> userHTTPRepositoryProvider,
      Provider<UserLocalRepository> userLocalRepositoryProvider) {
    this.userHTTPRepositoryProvider = userHTTPRepositoryProvider;
    this.userLocalRepositoryProvider = userLocalRepositoryProvider;
  }

  @Override
  public UserDAO get() {
    return newInstance(userHTTPRepositoryProvider.get(), userLocalRepositoryProvider.get());
  }

  public static UserDAO_Factory create(Provider<UserHTTPRepository> userHTTPRepositoryProvider,
      Provider<UserLocalRepository> userLocalRepositoryProvider) {
    return new UserDAO_Factory(userHTTPRepositoryProvider, userLocalRepositoryProvider);
  }

  /**
   * Usable without providers when both repositories are already in hand.
   */
  public static UserDAO newInstance(UserHTTPRepository userHTTPRepository,
      UserLocalRepository userLocalRepository) {
    return new UserDAO(userHTTPRepository, userLocalRepository);
  }
}
