/*
 * Creates ChildcareHTTPRepository objects for Dagger; the factory made by create holds an
 * HttpClient provider, and get fetches a client from it before calling newInstance, which runs the
 * constructor.
 */
package com.ralmelor.bc.repository.childcares;

import com.ralmelor.bc.repository.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareHTTPRepository_Factory implements Factory<ChildcareHTTPRepository> {
  private final Provider<HttpClient> httpClientProvider;

  private ChildcareHTTPRepository_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ChildcareHTTPRepository get() {
    // Every call yields a new repository, since only the provider is stored; the same HttpClient
    // may still be reused if the provider returns it.
    return newInstance(httpClientProvider.get());
  }

  public static ChildcareHTTPRepository_Factory create(Provider<HttpClient> httpClientProvider) {
    return new ChildcareHTTPRepository_Factory(httpClientProvider);
  }

  public static ChildcareHTTPRepository newInstance(HttpClient httpClient) {
    return new ChildcareHTTPRepository(httpClient);
  }
}
