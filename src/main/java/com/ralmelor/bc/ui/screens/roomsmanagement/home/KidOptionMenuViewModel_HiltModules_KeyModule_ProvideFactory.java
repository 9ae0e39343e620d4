/*
 * Wraps KeyModule.provide, which returns true, as a Dagger Factory of Boolean. create hands back
 * one shared instance held by a nested class, whose static field is set the first time create
 * reads it.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home;

import dagger.internal.Factory;

public final class KidOptionMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KidOptionMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KidOptionMenuViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KidOptionMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KidOptionMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
