/*
 * Produces ChildrenHTTPRepository instances for Dagger from an HttpClient provider; create
 * captures the provider, and get retrieves a client from it and passes it to newInstance to
 * construct the repository.
 */
package com.ralmelor.bc.repository.children;

import com.ralmelor.bc.repository.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildrenHTTPRepository_Factory implements Factory<ChildrenHTTPRepository> {
  private final Provider<HttpClient> httpClientProvider;

  private ChildrenHTTPRepository_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ChildrenHTTPRepository get() {
    // Each invocation constructs a new repository; this factory never caches, so any sharing of
    // the client depends on the provider.
    return newInstance(httpClientProvider.get());
  }

  public static ChildrenHTTPRepository_Factory create(Provider<HttpClient> httpClientProvider) {
    return new ChildrenHTTPRepository_Factory(httpClientProvider);
  }

  public static ChildrenHTTPRepository newInstance(HttpClient httpClient) {
    return new ChildrenHTTPRepository(httpClient);
  }
}
