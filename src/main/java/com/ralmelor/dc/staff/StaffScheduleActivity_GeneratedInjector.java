/*
 * Hook through which the component injects dependencies into a given StaffScheduleActivity.
 */
package com.ralmelor.dc.staff;

public interface StaffScheduleActivity_GeneratedInjector {
  void injectStaffScheduleActivity(StaffScheduleActivity staffScheduleActivity);
}
