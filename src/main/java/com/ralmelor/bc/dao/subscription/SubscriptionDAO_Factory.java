/*
 * Builds SubscriptionDAO objects for Dagger from an Android Context plus HTTP and local
 * subscription repositories. create stores the three providers. get resolves them in argument
 * order (context, then HTTP repository, then local repository) and passes them to newInstance,
 * which calls the SubscriptionDAO constructor, so each get returns a new DAO.
 */
package com.ralmelor.bc.dao.subscription;

import android.content.Context;

import com.ralmelor.bc.repository.subscription.SubscriptionHTTPRepository;
import com.ralmelor.bc.repository.subscription.SubscriptionLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionDAO_Factory implements Factory<SubscriptionDAO> {
  /**
   * Which Context this provider yields is decided wherever that provider is defined; the factory
   * only forwards whatever it returns.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SubscriptionHTTPRepository> subscriptionHTTPRepositoryProvider;

  private final Provider<SubscriptionLocalRepository> subscriptionLocalRepositoryProvider;

  private SubscriptionDAO_Factory(Provider<Context> contextProvider,
      Provider<SubscriptionHTTPRepository> subscriptionHTTPRepositoryProvider,
      Provider<SubscriptionLocalRepository> subscriptionLocalRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.subscriptionHTTPRepositoryProvider = subscriptionHTTPRepositoryProvider;
    this.subscriptionLocalRepositoryProvider = subscriptionLocalRepositoryProvider;
  }

  @Override
  public SubscriptionDAO get() {
    return newInstance(contextProvider.get(), subscriptionHTTPRepositoryProvider.get(), subscriptionLocalRepositoryProvider.get());
  }

  public static SubscriptionDAO_Factory create(Provider<Context> contextProvider,
      Provider<SubscriptionHTTPRepository> subscriptionHTTPRepositoryProvider,
      Provider<SubscriptionLocalRepository> subscriptionLocalRepositoryProvider) {
    return new SubscriptionDAO_Factory(contextProvider, subscriptionHTTPRepositoryProvider, subscriptionLocalRepositoryProvider);
  }

  /**
   * Parameter order must match the SubscriptionDAO constructor: context, HTTP repository, local
   * repository.
   */
  public static SubscriptionDAO newInstance(Context context,
      SubscriptionHTTPRepository subscriptionHTTPRepository,
      SubscriptionLocalRepository subscriptionLocalRepository) {
    return new SubscriptionDAO(context, subscriptionHTTPRepository, subscriptionLocalRepository);
  }
}
