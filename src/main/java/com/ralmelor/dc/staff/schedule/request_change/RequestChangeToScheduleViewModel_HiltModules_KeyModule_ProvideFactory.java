/*
 * Single shared factory that supplies KeyModule's map value: get boxes the constant true that
 * KeyModule.provide returns.
 */
package com.ralmelor.dc.staff.schedule.request_change;

import dagger.internal.Factory;

public final class RequestChangeToScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RequestChangeToScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RequestChangeToScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised only on the first create call, which makes this a lazy, thread-safe
   * singleton.
   */
  private static final class InstanceHolder {
    static final RequestChangeToScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RequestChangeToScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
