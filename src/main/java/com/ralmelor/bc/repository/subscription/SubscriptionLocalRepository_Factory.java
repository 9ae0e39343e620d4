/*
 * Supplies SubscriptionLocalRepository objects to Dagger; create wraps a CacheRepository provider,
 * and get asks it for a cache at call time and forwards the cache to newInstance for construction.
 */
package com.ralmelor.bc.repository.subscription;

import com.ralmelor.bc.repository.cache.CacheRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionLocalRepository_Factory implements Factory<SubscriptionLocalRepository> {
  private final Provider<CacheRepository> cacheProvider;

  private SubscriptionLocalRepository_Factory(Provider<CacheRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SubscriptionLocalRepository get() {
    // Each call yields a separate repository, since only the provider is stored here, though
    // several may wrap one shared cache.
    return newInstance(cacheProvider.get());
  }

  public static SubscriptionLocalRepository_Factory create(
      Provider<CacheRepository> cacheProvider) {
    return new SubscriptionLocalRepository_Factory(cacheProvider);
  }

  public static SubscriptionLocalRepository newInstance(CacheRepository cache) {
    return new SubscriptionLocalRepository(cache);
  }
}
