/*
 * Supplies SubscriptionHTTPRepository objects to Dagger; create wraps an HttpClient provider, and
 * get asks it for a client at call time and forwards the client to newInstance, which runs the
 * constructor.
 */
package com.ralmelor.bc.repository.subscription;

import com.ralmelor.bc.repository.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionHTTPRepository_Factory implements Factory<SubscriptionHTTPRepository> {
  private final Provider<HttpClient> httpClientProvider;

  private SubscriptionHTTPRepository_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SubscriptionHTTPRepository get() {
    // Nothing is cached by this factory, so every call builds a new repository; whether the client
    // itself is reused depends on the provider.
    return newInstance(httpClientProvider.get());
  }

  public static SubscriptionHTTPRepository_Factory create(
      Provider<HttpClient> httpClientProvider) {
    return new SubscriptionHTTPRepository_Factory(httpClientProvider);
  }

  public static SubscriptionHTTPRepository newInstance(HttpClient httpClient) {
    return new SubscriptionHTTPRepository(httpClient);
  }
}
