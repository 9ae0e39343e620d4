/*
 * Creates the add-to-existing-child screen's navigation object, which needs no dependencies.
 * create hands out one shared factory, while get and newInstance build a new nav object on every
 * call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentAddFormToExistingNav_Factory implements Factory<ScreenChildcareAdminEnrollmentAddFormToExistingNav> {
  @Override
  public ScreenChildcareAdminEnrollmentAddFormToExistingNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentAddFormToExistingNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentAddFormToExistingNav newInstance() {
    return new ScreenChildcareAdminEnrollmentAddFormToExistingNav();
  }

  /**
   * Loaded on the first create call, so the shared factory is built lazily.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareAdminEnrollmentAddFormToExistingNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentAddFormToExistingNav_Factory();
  }
}
