/*
 * Creates ScreenAiChatHistoryNav through its no-argument constructor for Dagger. The factory is
 * one shared object, while get() builds a new navigation object on every call.
 */
package com.ralmelor.bc.ui.screens.chat.history;

import dagger.internal.Factory;

public final class ScreenAiChatHistoryNav_Factory implements Factory<ScreenAiChatHistoryNav> {
  @Override
  public ScreenAiChatHistoryNav get() {
    return newInstance();
  }

  public static ScreenAiChatHistoryNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenAiChatHistoryNav newInstance() {
    return new ScreenAiChatHistoryNav();
  }

  /**
   * INSTANCE is built the first time create() reaches this holder, and the JVM's
   * class-initialization rules guarantee it is built only once.
   */
  private static final class InstanceHolder {
    static final ScreenAiChatHistoryNav_Factory INSTANCE = new ScreenAiChatHistoryNav_Factory();
  }
}
