/*
 * Makes MealLocalRepository objects for Dagger: create stores a CacheRepository provider, and get
 * pulls a cache from it and hands it to newInstance to build the repository.
 */
package com.ralmelor.bc.repository.meal;

import com.ralmelor.bc.repository.cache.CacheRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MealLocalRepository_Factory implements Factory<MealLocalRepository> {
  private final Provider<CacheRepository> cacheProvider;

  private MealLocalRepository_Factory(Provider<CacheRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public MealLocalRepository get() {
    // A distinct repository is constructed on every call, because the factory holds only the
    // provider and not a built object.
    return newInstance(cacheProvider.get());
  }

  public static MealLocalRepository_Factory create(Provider<CacheRepository> cacheProvider) {
    return new MealLocalRepository_Factory(cacheProvider);
  }

  public static MealLocalRepository newInstance(CacheRepository cache) {
    return new MealLocalRepository(cache);
  }
}
