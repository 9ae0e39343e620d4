/*
 * Exposes KeyModule's true flag to Dagger as a Factory<Boolean>. get() and the static provide()
 * both forward to KeyModule.provide(), so every call yields true.
 */
package com.ralmelor.bc.ui.screens.chat.chat;

import dagger.internal.Factory;

public final class AiChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same stateless instance on every call instead of allocating a new one.
   */
  public static AiChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiChatViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE only when this holder class is first touched, which happens on the
   * first create() call, and it creates it exactly once.
   */
  private static final class InstanceHolder {
    static final AiChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
