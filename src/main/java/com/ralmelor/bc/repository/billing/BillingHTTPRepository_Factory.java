/*
 * Supplies BillingHTTPRepository instances to Dagger: create wraps an HttpClient provider, and get
 * asks that provider for a client and passes it to newInstance, which calls the constructor.
 */
package com.ralmelor.bc.repository.billing;

import com.ralmelor.bc.repository.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BillingHTTPRepository_Factory implements Factory<BillingHTTPRepository> {
  private final Provider<HttpClient> httpClientProvider;

  private BillingHTTPRepository_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public BillingHTTPRepository get() {
    // A new repository is built on every call; any reuse of the HttpClient comes from the
    // provider, not from this factory.
    return newInstance(httpClientProvider.get());
  }

  public static BillingHTTPRepository_Factory create(Provider<HttpClient> httpClientProvider) {
    return new BillingHTTPRepository_Factory(httpClientProvider);
  }

  public static BillingHTTPRepository newInstance(HttpClient httpClient) {
    return new BillingHTTPRepository(httpClient);
  }
}
