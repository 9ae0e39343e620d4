/*
 * Exposes KeyModule.provide as a factory of Boolean: create returns one shared instance, and get
 * boxes the constant true it returns.
 */
package com.ralmelor.bc.ui.screens.notifications;

import dagger.internal.Factory;

public final class ListNotificationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListNotificationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListNotificationsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first create call; JVM class initialization guarantees a single instance.
   */
  private static final class InstanceHolder {
    static final ListNotificationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListNotificationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
