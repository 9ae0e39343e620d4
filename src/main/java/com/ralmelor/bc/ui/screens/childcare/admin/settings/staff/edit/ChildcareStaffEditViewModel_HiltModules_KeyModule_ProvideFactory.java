/*
 * Serves KeyModule's constant true as a Dagger Factory. create returns one shared instance, and
 * get passes through provide to KeyModule.provide, boxing the result to Boolean.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit;

import dagger.internal.Factory;

public final class ChildcareStaffEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareStaffEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareStaffEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised only on the first create call, so Java's class initialisation
   * builds the singleton lazily and only once.
   */
  private static final class InstanceHolder {
    static final ChildcareStaffEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareStaffEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
