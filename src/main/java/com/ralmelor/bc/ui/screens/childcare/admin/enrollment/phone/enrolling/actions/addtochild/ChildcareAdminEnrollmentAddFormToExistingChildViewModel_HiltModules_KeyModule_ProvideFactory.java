/*
 * Exposes KeyModule's constant true marker as a Factory<Boolean>. get calls provide, which calls
 * KeyModule.provide, and create returns the one shared factory instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentAddFormToExistingChildViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentAddFormToExistingChildViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentAddFormToExistingChildViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is loaded only on the first create call, so the instance is built lazily, and JVM
   * class initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminEnrollmentAddFormToExistingChildViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentAddFormToExistingChildViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
