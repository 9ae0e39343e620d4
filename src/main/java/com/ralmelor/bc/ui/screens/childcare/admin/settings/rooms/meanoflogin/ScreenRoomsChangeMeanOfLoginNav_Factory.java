/*
 * Produces ScreenRoomsChangeMeanOfLoginNav objects through its no-argument constructor. create
 * always returns the same factory from a lazily loaded holder class. Each get() still makes a new
 * nav object, since this factory caches nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin;

import dagger.internal.Factory;

public final class ScreenRoomsChangeMeanOfLoginNav_Factory implements Factory<ScreenRoomsChangeMeanOfLoginNav> {
  @Override
  public ScreenRoomsChangeMeanOfLoginNav get() {
    return newInstance();
  }

  public static ScreenRoomsChangeMeanOfLoginNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenRoomsChangeMeanOfLoginNav newInstance() {
    return new ScreenRoomsChangeMeanOfLoginNav();
  }

  private static final class InstanceHolder {
    static final ScreenRoomsChangeMeanOfLoginNav_Factory INSTANCE = new ScreenRoomsChangeMeanOfLoginNav_Factory();
  }
}
