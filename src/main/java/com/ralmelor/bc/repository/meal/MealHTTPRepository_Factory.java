/*
 * Makes MealHTTPRepository objects for Dagger: create stores an HttpClient provider, and get pulls
 * a client from it and hands it to newInstance, which invokes the constructor.
 */
package com.ralmelor.bc.repository.meal;

import com.ralmelor.bc.repository.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MealHTTPRepository_Factory implements Factory<MealHTTPRepository> {
  private final Provider<HttpClient> httpClientProvider;

  private MealHTTPRepository_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public MealHTTPRepository get() {
    // No instance is kept, so each call gives a new repository; sharing of the underlying client
    // depends on the provider.
    return newInstance(httpClientProvider.get());
  }

  public static MealHTTPRepository_Factory create(Provider<HttpClient> httpClientProvider) {
    return new MealHTTPRepository_Factory(httpClientProvider);
  }

  public static MealHTTPRepository newInstance(HttpClient httpClient) {
    return new MealHTTPRepository(httpClient);
  }
}
