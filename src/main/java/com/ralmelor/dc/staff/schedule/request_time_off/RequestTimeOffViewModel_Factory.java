/*
 * Dagger factory for RequestTimeOffViewModel, which takes no constructor arguments, so one shared
 * factory is returned by create while each get builds a new view model.
 */
package com.ralmelor.dc.staff.schedule.request_time_off;

import dagger.internal.Factory;

public final class RequestTimeOffViewModel_Factory implements Factory<RequestTimeOffViewModel> {
  @Override
  public RequestTimeOffViewModel get() {
    return newInstance();
  }

  public static RequestTimeOffViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RequestTimeOffViewModel newInstance() {
    return new RequestTimeOffViewModel();
  }

  /**
   * Holder class that builds the shared factory lazily on the first create call.
   */
  private static final class InstanceHolder {
    static final RequestTimeOffViewModel_Factory INSTANCE = new RequestTimeOffViewModel_Factory();
  }
}
