/*
 * Supplies the KeyModule boolean through the Factory interface, passing each call on to
 * KeyModule.provide, which returns true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms;

import dagger.internal.Factory;

public final class ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns one shared instance. The factory holds no state, so a single instance serves every
    // caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this holder class on first access to INSTANCE, so the instance is built
     * once and lazily, without explicit locking.
     */
    static final ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
