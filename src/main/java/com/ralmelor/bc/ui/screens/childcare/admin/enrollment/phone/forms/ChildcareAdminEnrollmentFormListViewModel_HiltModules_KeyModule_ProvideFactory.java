/*
 * Exposes KeyModule.provide for the form list view model as a Factory of Boolean, returning true
 * on every get.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentFormListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentFormListViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns one shared factory with no state, built on first use by the holder class below.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentFormListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentFormListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentFormListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
