/*
 * Factory for KeyModule's map value: create returns one shared instance, and get boxes the true
 * that KeyModule.provide returns.
 */
package com.ralmelor.dc.staff;

import dagger.internal.Factory;

public final class StaffWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StaffWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StaffWeeklyScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialisation runs on the first create call, which gives a lazy, thread-safe single
   * instance.
   */
  private static final class InstanceHolder {
    static final StaffWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
