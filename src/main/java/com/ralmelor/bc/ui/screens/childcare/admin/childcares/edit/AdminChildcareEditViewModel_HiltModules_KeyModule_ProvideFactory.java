/*
 * Supplies the edit view model's key string as a Dagger Factory. get and provide both pass the
 * module's value through checkNotNullFromProvides, which throws if the module method returns null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdminChildcareEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdminChildcareEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AdminChildcareEditViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating the single shared factory until create first touches it,
   * relying on JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final AdminChildcareEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminChildcareEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
