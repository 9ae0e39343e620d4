/*
 * Builds BillingDAO instances for Dagger from providers of the HTTP and local billing
 * repositories. create wraps the two providers in a factory, and get reads one value from each and
 * hands both to newInstance. newInstance calls the BillingDAO constructor directly, so it also
 * works without providers.
 */
package com.ralmelor.bc.dao.childcares.billing;

import com.ralmelor.bc.repository.billing.BillingHTTPRepository;
import com.ralmelor.bc.repository.billing.BillingLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BillingDAO_Factory implements Factory<BillingDAO> {
  private final Provider<BillingHTTPRepository> httpRepoProvider;

  private final Provider<BillingLocalRepository> localRepoProvider;

  private BillingDAO_Factory(Provider<BillingHTTPRepository> httpRepoProvider,
      Provider<BillingLocalRepository> localRepoProvider) {
    this.httpRepoProvider = httpRepoProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public BillingDAO get() {
    return newInstance(httpRepoProvider.get(), localRepoProvider.get());
  }

  public static BillingDAO_Factory create(Provider<BillingHTTPRepository> httpRepoProvider,
      Provider<BillingLocalRepository> localRepoProvider) {
    return new BillingDAO_Factory(httpRepoProvider, localRepoProvider);
  }

  public static BillingDAO newInstance(BillingHTTPRepository httpRepo,
      BillingLocalRepository localRepo) {
    return new BillingDAO(httpRepo, localRepo);
  }
}
