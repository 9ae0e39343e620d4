/*
 * Makes a new family-edition navigation object on each get() through newInstance, using its
 * no-argument constructor. The factory has no fields, so create hands out one shared instance held
 * by a lazily initialized nested class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentFamilyEditionNav_Factory implements Factory<ScreenChildcareAdminEnrollmentFamilyEditionNav> {
  @Override
  public ScreenChildcareAdminEnrollmentFamilyEditionNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentFamilyEditionNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentFamilyEditionNav newInstance() {
    return new ScreenChildcareAdminEnrollmentFamilyEditionNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentFamilyEditionNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentFamilyEditionNav_Factory();
  }
}
