/*
 * Dagger factory for KeyModule's boolean entry. create hands out one shared instance held by a
 * nested holder class, and get and provide both delegate to KeyModule.provide, so the result is
 * always true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail;

import dagger.internal.Factory;

public final class ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareSummaryEmailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM loads this holder class, and so builds INSTANCE, only on the first create call, and
   * does it exactly once.
   */
  private static final class InstanceHolder {
    static final ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
