/*
 * Dagger factory for KeyModule's boolean map entry. create always returns one shared instance from
 * the holder class, and both get and provide delegate to KeyModule.provide, so every call yields
 * true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list;

import dagger.internal.Factory;

public final class ChildcareAdminStaffListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareAdminStaffListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareAdminStaffListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, thread-safely, the first time create touches this holder class.
   */
  private static final class InstanceHolder {
    static final ChildcareAdminStaffListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareAdminStaffListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
