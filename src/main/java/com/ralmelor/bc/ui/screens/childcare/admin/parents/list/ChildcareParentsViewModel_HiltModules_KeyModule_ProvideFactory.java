/*
 * Supplies the parents-list view model's key string through one lazily created, shared Factory
 * instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChildcareParentsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating INSTANCE until create is first called. Class initialization
   * makes that creation happen only once, even across threads.
   */
  private static final class InstanceHolder {
    private static final ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareParentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
