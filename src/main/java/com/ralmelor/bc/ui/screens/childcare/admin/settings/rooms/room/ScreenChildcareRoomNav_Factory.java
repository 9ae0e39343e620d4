/*
 * Creates ScreenChildcareRoomNav objects with the no-argument constructor. create() returns one
 * shared factory instance, but every get() call builds a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room;

import dagger.internal.Factory;

public final class ScreenChildcareRoomNav_Factory implements Factory<ScreenChildcareRoomNav> {
  @Override
  public ScreenChildcareRoomNav get() {
    return newInstance();
  }

  public static ScreenChildcareRoomNav_Factory create() {
    // The holder idiom creates the single factory lazily and thread-safely on first use.
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareRoomNav newInstance() {
    return new ScreenChildcareRoomNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareRoomNav_Factory INSTANCE = new ScreenChildcareRoomNav_Factory();
  }
}
