/*
 * Supplies KeyModule.provide's true flag for the view model's map entry, and get() boxes it to
 * Boolean. The class has no state, so create returns one shared instance, built lazily and
 * thread-safely by the nested holder class on first access.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentFamilyEditionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
