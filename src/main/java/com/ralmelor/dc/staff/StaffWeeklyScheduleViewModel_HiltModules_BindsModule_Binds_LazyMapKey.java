/*
 * Keeps the binds map key as a class-name string, and the unused field keeps the class referenced.
 */
package com.ralmelor.dc.staff;

public final class StaffWeeklyScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static StaffWeeklyScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.dc.staff.StaffWeeklyScheduleViewModel";
}
