/*
 * Supplies the Boolean entry that marks the waitlists view model as known in Dagger's class-keyed
 * map. It has no dependencies, so create always returns one shared instance, and get always yields
 * true, boxed from KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentWaitlistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
