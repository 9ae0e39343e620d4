/*
 * Supplies the KeyModule's true value as a Dagger Factory. create() returns a single shared
 * instance, and get() and provide() both delegate to KeyModule.provide().
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on first access to INSTANCE, which gives a lazily created
   * singleton without explicit locking.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentFamiliesListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
