/*
 * Supplies the constant true entry that marks ChildcareAdminStaffViewModel in the view model key
 * map. Every create call returns the same instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet;

import dagger.internal.Factory;

public final class ChildcareAdminStaffViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminStaffViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminStaffViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is built only when create first touches this holder class, and the JVM
   * guarantees that this happens once.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminStaffViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminStaffViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
