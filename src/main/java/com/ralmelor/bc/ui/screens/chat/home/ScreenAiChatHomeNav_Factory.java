/*
 * Dagger factory for ScreenAiChatHomeNav, which takes no dependencies. create() returns one shared
 * factory, while each get() builds a new nav object through newInstance().
 */
package com.ralmelor.bc.ui.screens.chat.home;

import dagger.internal.Factory;

public final class ScreenAiChatHomeNav_Factory implements Factory<ScreenAiChatHomeNav> {
  @Override
  public ScreenAiChatHomeNav get() {
    return newInstance();
  }

  public static ScreenAiChatHomeNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenAiChatHomeNav newInstance() {
    return new ScreenAiChatHomeNav();
  }

  /**
   * Initialized lazily on the first create() call; class initialization guarantees a single
   * instance.
   */
  private static final class InstanceHolder {
    static final ScreenAiChatHomeNav_Factory INSTANCE = new ScreenAiChatHomeNav_Factory();
  }
}
