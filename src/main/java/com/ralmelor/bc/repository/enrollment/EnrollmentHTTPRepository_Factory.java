/*
 * Produces EnrollmentHTTPRepository instances for Dagger: create captures an HttpClient provider,
 * and get draws a client from it at call time and passes it to newInstance for construction.
 */
package com.ralmelor.bc.repository.enrollment;

import com.ralmelor.bc.repository.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnrollmentHTTPRepository_Factory implements Factory<EnrollmentHTTPRepository> {
  private final Provider<HttpClient> httpClientProvider;

  private EnrollmentHTTPRepository_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public EnrollmentHTTPRepository get() {
    // The client is requested only when get runs, not when the factory is created, and a new
    // repository comes back on every call.
    return newInstance(httpClientProvider.get());
  }

  public static EnrollmentHTTPRepository_Factory create(Provider<HttpClient> httpClientProvider) {
    return new EnrollmentHTTPRepository_Factory(httpClientProvider);
  }

  public static EnrollmentHTTPRepository newInstance(HttpClient httpClient) {
    return new EnrollmentHTTPRepository(httpClient);
  }
}
