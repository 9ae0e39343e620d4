/*
 * Creates ScreenChildcareHomeNav objects with their no-argument constructor. create returns the
 * single shared factory, and get or newInstance builds a new nav object on every call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ScreenChildcareHomeNav_Factory implements Factory<ScreenChildcareHomeNav> {
  @Override
  public ScreenChildcareHomeNav get() {
    return newInstance();
  }

  public static ScreenChildcareHomeNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareHomeNav newInstance() {
    return new ScreenChildcareHomeNav();
  }

  // The holder defers building the shared factory until create first runs, and it builds that
  // factory once.
  private static final class InstanceHolder {
    static final ScreenChildcareHomeNav_Factory INSTANCE = new ScreenChildcareHomeNav_Factory();
  }
}
