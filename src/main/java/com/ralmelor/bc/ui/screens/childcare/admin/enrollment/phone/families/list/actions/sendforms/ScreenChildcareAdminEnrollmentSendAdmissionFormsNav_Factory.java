/*
 * Supplies the send-admission-forms navigation object through a factory that takes no arguments.
 * create returns one shared factory, and each get call builds a fresh object with the no-argument
 * constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms;

import dagger.internal.Factory;

public final class ScreenChildcareAdminEnrollmentSendAdmissionFormsNav_Factory implements Factory<ScreenChildcareAdminEnrollmentSendAdmissionFormsNav> {
  @Override
  public ScreenChildcareAdminEnrollmentSendAdmissionFormsNav get() {
    return newInstance();
  }

  public static ScreenChildcareAdminEnrollmentSendAdmissionFormsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareAdminEnrollmentSendAdmissionFormsNav newInstance() {
    return new ScreenChildcareAdminEnrollmentSendAdmissionFormsNav();
  }

  private static final class InstanceHolder {
    /**
     * Created on first access to the holder class, once per class loader.
     */
    static final ScreenChildcareAdminEnrollmentSendAdmissionFormsNav_Factory INSTANCE = new ScreenChildcareAdminEnrollmentSendAdmissionFormsNav_Factory();
  }
}
