/*
 * Creates ScreenAiChatNav through its no-argument constructor for Dagger. The factory itself is a
 * single shared object, but get() builds a new navigation object on every call.
 */
package com.ralmelor.bc.ui.screens.chat.chat;

import dagger.internal.Factory;

public final class ScreenAiChatNav_Factory implements Factory<ScreenAiChatNav> {
  @Override
  public ScreenAiChatNav get() {
    return newInstance();
  }

  public static ScreenAiChatNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenAiChatNav newInstance() {
    return new ScreenAiChatNav();
  }

  /**
   * INSTANCE is built the first time create() reaches this holder, and the JVM's
   * class-initialization rules guarantee it is built only once.
   */
  private static final class InstanceHolder {
    static final ScreenAiChatNav_Factory INSTANCE = new ScreenAiChatNav_Factory();
  }
}
