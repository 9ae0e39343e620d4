/*
 * Builds AIHTTPRepository objects for Dagger from an HttpClient provider; create stores the
 * provider, and get pulls a client from it and passes it to newInstance.
 */
package com.ralmelor.bc.repository.ai;

import com.ralmelor.bc.repository.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AIHTTPRepository_Factory implements Factory<AIHTTPRepository> {
  private final Provider<HttpClient> httpClientProvider;

  private AIHTTPRepository_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public AIHTTPRepository get() {
    // Nothing is cached here, so every call constructs a new repository; whether the client is
    // shared depends on the provider's scoping.
    return newInstance(httpClientProvider.get());
  }

  public static AIHTTPRepository_Factory create(Provider<HttpClient> httpClientProvider) {
    return new AIHTTPRepository_Factory(httpClientProvider);
  }

  public static AIHTTPRepository newInstance(HttpClient httpClient) {
    return new AIHTTPRepository(httpClient);
  }
}
