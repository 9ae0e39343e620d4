/*
 * Serves the constant marker from KeyModule.provide as a Boolean through one shared factory
 * instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list;

import dagger.internal.Factory;

public final class ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareParentsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: the JVM initializes it on the first create call, so the singleton is made lazily
   * and thread-safely without locking.
   */
  private static final class InstanceHolder {
    static final ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
