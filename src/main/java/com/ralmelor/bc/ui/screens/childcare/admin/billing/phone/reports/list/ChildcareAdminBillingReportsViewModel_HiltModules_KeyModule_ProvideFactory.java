/*
 * Supplies the Boolean that KeyModule.provide binds into the map. provide() always yields true,
 * and get() returns it boxed. create() returns one shared factory instead of building a new one.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list;

import dagger.internal.Factory;

public final class ChildcareAdminBillingReportsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminBillingReportsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminBillingReportsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder is initialised on the first create() call, so the single instance is built once,
   * under the JVM class-initialisation lock.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminBillingReportsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminBillingReportsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
