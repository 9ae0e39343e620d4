/*
 * Boolean factory for the KeyModule entry: get() and the static provide both return
 * KeyModule.provide(), and get() autoboxes the result to Boolean. The factory has no state, so
 * create returns one shared instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only on first access, so the single instance is made when
   * create first runs.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentEnrollingListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
