/*
 * Supplies the teacher edit view model's fully qualified class name as a String. The name comes
 * from KeyModule.provide(), and create() always returns one lazily built shared factory.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit;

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
    // A null name from provide() becomes a NullPointerException here, at injection time, instead
    // of a null entry in the string set.
    return Preconditions.checkNotNullFromProvides(ChildcareTeacherEditViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChildcareTeacherEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareTeacherEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
