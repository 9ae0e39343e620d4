/*
 * String form of the class key for the KeyModule map entry, with an unused field that keeps the
 * class referenced.
 */
package com.ralmelor.dc.staff.schedule.request_change;

public final class RequestChangeToScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static RequestChangeToScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.dc.staff.schedule.request_change.RequestChangeToScheduleViewModel";
}
