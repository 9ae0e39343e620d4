/*
 * Dagger Factory for KeyModule's map entry for the waitlist list view model; get and provide
 * forward to KeyModule.provide, so every call yields true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single stateless factory lazily on first create, and class
   * initialization ensures it is constructed exactly once.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentWaitlistListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
