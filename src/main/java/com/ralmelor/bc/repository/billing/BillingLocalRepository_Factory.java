/*
 * Supplies BillingLocalRepository instances to Dagger: create wraps a CacheRepository provider,
 * and get obtains a cache from it and forwards it to newInstance for construction.
 */
package com.ralmelor.bc.repository.billing;

import com.ralmelor.bc.repository.cache.CacheRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BillingLocalRepository_Factory implements Factory<BillingLocalRepository> {
  private final Provider<CacheRepository> cacheProvider;

  private BillingLocalRepository_Factory(Provider<CacheRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BillingLocalRepository get() {
    // This factory keeps no instance, so each call returns a distinct repository even when the
    // cache it wraps is shared.
    return newInstance(cacheProvider.get());
  }

  public static BillingLocalRepository_Factory create(Provider<CacheRepository> cacheProvider) {
    return new BillingLocalRepository_Factory(cacheProvider);
  }

  public static BillingLocalRepository newInstance(CacheRepository cache) {
    return new BillingLocalRepository(cache);
  }
}
