/*
 * Creates ChildcareLocalRepository objects for Dagger; the factory made by create holds a
 * CacheRepository provider, and get fetches a cache from it before delegating construction to
 * newInstance.
 */
package com.ralmelor.bc.repository.childcares;

import com.ralmelor.bc.repository.cache.CacheRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareLocalRepository_Factory implements Factory<ChildcareLocalRepository> {
  private final Provider<CacheRepository> cacheProvider;

  private ChildcareLocalRepository_Factory(Provider<CacheRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ChildcareLocalRepository get() {
    // Because the factory stores only the provider, a separate repository is built each time,
    // possibly around the same cache object.
    return newInstance(cacheProvider.get());
  }

  public static ChildcareLocalRepository_Factory create(Provider<CacheRepository> cacheProvider) {
    return new ChildcareLocalRepository_Factory(cacheProvider);
  }

  public static ChildcareLocalRepository newInstance(CacheRepository cache) {
    return new ChildcareLocalRepository(cache);
  }
}
