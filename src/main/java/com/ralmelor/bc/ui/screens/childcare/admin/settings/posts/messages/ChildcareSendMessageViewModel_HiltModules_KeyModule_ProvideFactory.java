/*
 * Exposes the constant true from KeyModule.provide as a Boolean from one shared factory;
 * autoboxing turns it into Boolean.TRUE.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages;

import dagger.internal.Factory;

public final class ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcareSendMessageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy-holder singleton: the JVM initializes this class on the first create call and guarantees
   * a single instance across threads.
   */
  private static final class InstanceHolder {
    static final ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
