/*
 * Wraps KeyModule.provide as a Factory<Boolean>, so get always yields true. create returns one
 * stateless instance shared by all callers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialisation creates INSTANCE once, on its first access from create, and does so
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentOpenEnrollingFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
