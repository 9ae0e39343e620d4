/*
 * Dagger factory for StaffWeeklyScheduleViewModel, which takes no constructor arguments, so one
 * shared factory serves every request while each get builds a new view model.
 */
package com.ralmelor.dc.staff;

import dagger.internal.Factory;

public final class StaffWeeklyScheduleViewModel_Factory implements Factory<StaffWeeklyScheduleViewModel> {
  @Override
  public StaffWeeklyScheduleViewModel get() {
    return newInstance();
  }

  public static StaffWeeklyScheduleViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StaffWeeklyScheduleViewModel newInstance() {
    return new StaffWeeklyScheduleViewModel();
  }

  /**
   * The holder class is loaded only when create first runs, so the shared factory is built lazily.
   */
  private static final class InstanceHolder {
    static final StaffWeeklyScheduleViewModel_Factory INSTANCE = new StaffWeeklyScheduleViewModel_Factory();
  }
}
