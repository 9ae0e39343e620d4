/*
 * Holds the same string key as the binds entry, here for KeyModule's entry, and the field keeps
 * the class referenced.
 */
package com.ralmelor.dc.staff;

public final class StaffWeeklyScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static StaffWeeklyScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.dc.staff.StaffWeeklyScheduleViewModel";
}
