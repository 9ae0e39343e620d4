/*
 * Creates ScreenChildcareTeachersListNav objects, which need no dependencies; one factory is
 * shared, while each get call builds a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list;

import dagger.internal.Factory;

public final class ScreenChildcareTeachersListNav_Factory implements Factory<ScreenChildcareTeachersListNav> {
  @Override
  public ScreenChildcareTeachersListNav get() {
    return newInstance();
  }

  public static ScreenChildcareTeachersListNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareTeachersListNav newInstance() {
    return new ScreenChildcareTeachersListNav();
  }

  /**
   * The holder defers building the shared factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final ScreenChildcareTeachersListNav_Factory INSTANCE = new ScreenChildcareTeachersListNav_Factory();
  }
}
