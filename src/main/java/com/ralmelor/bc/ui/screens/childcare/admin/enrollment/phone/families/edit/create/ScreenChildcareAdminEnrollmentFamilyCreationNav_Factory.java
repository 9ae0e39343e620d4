/*
 * Makes a new family-creation navigation object on each get() through newInstance, using its
 * no-argument constructor. The factory has no fields, so create hands out one shared instance held
 * by a lazily initialized nested class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentFamilyCreationNav_Factory implements Factory<ScreenChildcareAdminEnrollmentFamilyCreationNav> {
  @Override
  public ScreenChildcareAdminEnrollmentFamilyCreationNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentFamilyCreationNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentFamilyCreationNav newInstance() {
    return new ScreenChildcareAdminEnrollmentFamilyCreationNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentFamilyCreationNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentFamilyCreationNav_Factory();
  }
}
