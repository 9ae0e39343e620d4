/*
 * Wraps KeyModule.provide as a Factory of the send-message view model's key, with create handing
 * out one shared instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.messages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of returning null, which keeps null out of the set that this key feeds.
    return Preconditions.checkNotNullFromProvides(ChildcareSendMessageViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcareSendMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
