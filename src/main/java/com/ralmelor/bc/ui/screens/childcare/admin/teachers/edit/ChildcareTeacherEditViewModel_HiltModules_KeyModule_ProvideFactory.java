/*
 * Serves the edit view model's key string as a Factory<String>, using one shared factory instance
 * because it holds no state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareTeacherEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareTeacherEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // the set never receives a null key.
    return Preconditions.checkNotNullFromProvides(ChildcareTeacherEditViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChildcareTeacherEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareTeacherEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
