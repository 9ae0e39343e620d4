/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. The value never varies, so create()
 * hands out one shared factory instead of allocating a new one.
 */
package com.ralmelor.bc.ui.screens.chat.home;

import dagger.internal.Factory;

public final class AiChatHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AiChatHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiChatHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first create() call, and JVM class initialization makes
   * that happen once, even across threads.
   */
  private static final class InstanceHolder {
    static final AiChatHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiChatHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
