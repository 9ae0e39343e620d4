/*
 * Hands the class name string from KeyModule.provide to Dagger as a Factory of String, reusing one
 * stateless instance held in a nested holder class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException on a null from the provides method, which cannot happen for the
    // literal it returns.
    return Preconditions.checkNotNullFromProvides(ChildcareSummaryEmailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareSummaryEmailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
