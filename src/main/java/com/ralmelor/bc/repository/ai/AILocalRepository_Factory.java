/*
 * Builds AILocalRepository objects for Dagger from a CacheRepository provider; create keeps the
 * provider, and get reads a cache from it and hands it to newInstance.
 */
package com.ralmelor.bc.repository.ai;

import com.ralmelor.bc.repository.cache.CacheRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AILocalRepository_Factory implements Factory<AILocalRepository> {
  private final Provider<CacheRepository> cacheProvider;

  private AILocalRepository_Factory(Provider<CacheRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public AILocalRepository get() {
    // Each call produces a fresh repository, because this factory holds only the provider and
    // never the built object.
    return newInstance(cacheProvider.get());
  }

  public static AILocalRepository_Factory create(Provider<CacheRepository> cacheProvider) {
    return new AILocalRepository_Factory(cacheProvider);
  }

  public static AILocalRepository newInstance(CacheRepository cache) {
    return new AILocalRepository(cache);
  }
}
