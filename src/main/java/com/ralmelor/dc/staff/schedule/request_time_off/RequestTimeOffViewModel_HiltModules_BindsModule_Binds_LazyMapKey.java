/*
 * Class-name string used as the BindsModule map key, with an unused field that keeps the class
 * referenced.
 */
package com.ralmelor.dc.staff.schedule.request_time_off;

public final class RequestTimeOffViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static RequestTimeOffViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.dc.staff.schedule.request_time_off.RequestTimeOffViewModel";
}
