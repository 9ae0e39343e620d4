/*
 * Supplies ToastHandler instances to dagger: create() returns one shared factory held in a lazily
 * loaded holder class, while get() builds a new handler each call.
 */
package com.ralmelor.bc.ui.theme.components;

import dagger.internal.Factory;

public final class ToastHandler_Factory implements Factory<ToastHandler> {
  @Override
  public ToastHandler get() {
    return newInstance();
  }

  public static ToastHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ToastHandler newInstance() {
    return new ToastHandler();
  }

  private static final class InstanceHolder {
    static final ToastHandler_Factory INSTANCE = new ToastHandler_Factory();
  }
}
