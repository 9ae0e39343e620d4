/*
 * String form of the class key for the BindsModule map entry, with an unused field that keeps the
 * class referenced.
 */
package com.ralmelor.dc.staff.schedule.request_change;

public final class RequestChangeToScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static RequestChangeToScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.dc.staff.schedule.request_change.RequestChangeToScheduleViewModel";
}
