/*
 * Creates ScreenChildcareTeacherEditNav objects through its no-argument constructor. create()
 * returns one shared factory, and every get() yields a new nav object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit;

import dagger.internal.Factory;

public final class ScreenChildcareTeacherEditNav_Factory implements Factory<ScreenChildcareTeacherEditNav> {
  @Override
  public ScreenChildcareTeacherEditNav get() {
    return newInstance();
  }

  public static ScreenChildcareTeacherEditNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * No dependencies are needed, so this has no parameters and makes a new object each call.
   */
  public static ScreenChildcareTeacherEditNav newInstance() {
    return new ScreenChildcareTeacherEditNav();
  }

  private static final class InstanceHolder {
    private static final ScreenChildcareTeacherEditNav_Factory INSTANCE = new ScreenChildcareTeacherEditNav_Factory();
  }
}
