/*
 * Produces EnrollmentLocalRepository instances for Dagger: create captures a CacheRepository
 * provider, and get draws a cache from it at call time and passes it to newInstance.
 */
package com.ralmelor.bc.repository.enrollment;

import com.ralmelor.bc.repository.cache.CacheRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnrollmentLocalRepository_Factory implements Factory<EnrollmentLocalRepository> {
  private final Provider<CacheRepository> cacheProvider;

  private EnrollmentLocalRepository_Factory(Provider<CacheRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public EnrollmentLocalRepository get() {
    // The cache is requested only when get runs, not at create time, and every call constructs a
    // separate repository.
    return newInstance(cacheProvider.get());
  }

  public static EnrollmentLocalRepository_Factory create(
      Provider<CacheRepository> cacheProvider) {
    return new EnrollmentLocalRepository_Factory(cacheProvider);
  }

  public static EnrollmentLocalRepository newInstance(CacheRepository cache) {
    return new EnrollmentLocalRepository(cache);
  }
}
