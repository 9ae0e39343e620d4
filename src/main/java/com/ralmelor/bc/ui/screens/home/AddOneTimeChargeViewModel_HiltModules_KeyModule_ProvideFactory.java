/*
 * Wraps KeyModule's name string in Dagger's Factory interface, backed by a single lazily created
 * factory object.
 */
package com.ralmelor.bc.ui.screens.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddOneTimeChargeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AddOneTimeChargeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides makes a null return from the provides method fail at once, instead
    // of adding null to the set of names.
    return Preconditions.checkNotNullFromProvides(AddOneTimeChargeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building INSTANCE until create first runs, and the JVM's one-time
   * class initialization keeps it to one instance across threads.
   */
  private static final class InstanceHolder {
    private static final AddOneTimeChargeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddOneTimeChargeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
