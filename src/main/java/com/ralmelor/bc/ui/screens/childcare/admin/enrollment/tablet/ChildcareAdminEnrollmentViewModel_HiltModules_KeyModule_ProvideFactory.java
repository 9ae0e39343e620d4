/*
 * Holds the always-true map entry that registers the tablet enrollment view model under its class
 * key. create hands out a single instance, built on first use through the nested holder class, and
 * get boxes the value from KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
