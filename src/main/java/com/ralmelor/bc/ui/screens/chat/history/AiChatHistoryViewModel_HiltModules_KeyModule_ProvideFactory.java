/*
 * Exposes the history KeyModule's true flag to Dagger as a Factory<Boolean>. get() and the static
 * provide() both forward to KeyModule.provide(), so every call yields true.
 */
package com.ralmelor.bc.ui.screens.chat.history;

import dagger.internal.Factory;

public final class AiChatHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same stateless instance on every call instead of allocating a new one.
   */
  public static AiChatHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiChatHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE only when this holder class is first touched, on the first create()
   * call, and creates it exactly once.
   */
  private static final class InstanceHolder {
    static final AiChatHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiChatHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
