/*
 * Creates ScreenChildcareRoomsNav objects through its no-argument constructor. create always
 * returns the same factory instance from a lazily loaded holder class. Each get() still builds a
 * new nav object, since nothing here keeps one.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list;

import dagger.internal.Factory;

public final class ScreenChildcareRoomsNav_Factory implements Factory<ScreenChildcareRoomsNav> {
  @Override
  public ScreenChildcareRoomsNav get() {
    return newInstance();
  }

  public static ScreenChildcareRoomsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareRoomsNav newInstance() {
    return new ScreenChildcareRoomsNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareRoomsNav_Factory INSTANCE = new ScreenChildcareRoomsNav_Factory();
  }
}
