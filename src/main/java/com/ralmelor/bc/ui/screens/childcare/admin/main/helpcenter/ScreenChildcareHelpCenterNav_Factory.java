/*
 * Creates ScreenChildcareHelpCenterNav objects through their no-argument constructor. create
 * always returns the one shared factory held in InstanceHolder, while get and newInstance return a
 * new nav object on each call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ScreenChildcareHelpCenterNav_Factory implements Factory<ScreenChildcareHelpCenterNav> {
  @Override
  public ScreenChildcareHelpCenterNav get() {
    return newInstance();
  }

  public static ScreenChildcareHelpCenterNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareHelpCenterNav newInstance() {
    return new ScreenChildcareHelpCenterNav();
  }

  // The nested holder defers building the shared factory until create first touches it, and class
  // initialization ensures that happens once.
  private static final class InstanceHolder {
    static final ScreenChildcareHelpCenterNav_Factory INSTANCE = new ScreenChildcareHelpCenterNav_Factory();
  }
}
