package com.ralmelor.bc.repository.http;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds HttpClient instances for Dagger from two providers, an Android Context and an
 * IBCHttpValues; create keeps both, and get reads one value from each and passes them to
 * newInstance in constructor order.
 */
public final class HttpClient_Factory implements Factory<HttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<IBCHttpValues> bcHttpValuesProvider;

  private HttpClient_Factory(Provider<Context> contextProvider,
      Provider<IBCHttpValues> bcHttpValuesProvider) {
    this.contextProvider = contextProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public HttpClient get() {
    // Both providers are queried on every call, and a new HttpClient is constructed each time, so
    // this factory does no caching of its own.
    return newInstance(contextProvider.get(), bcHttpValuesProvider.get());
  }

  public static HttpClient_Factory create(Provider<Context> contextProvider,
      Provider<IBCHttpValues> bcHttpValuesProvider) {
    return new HttpClient_Factory(contextProvider, bcHttpValuesProvider);
  }

  public static HttpClient newInstance(Context context, IBCHttpValues bcHttpValues) {
    return new HttpClient(context, bcHttpValues);
  }
}
