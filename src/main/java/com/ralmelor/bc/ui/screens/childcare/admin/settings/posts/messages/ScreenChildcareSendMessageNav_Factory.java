/*
 * Produces ScreenChildcareSendMessageNav through a stateless factory shared via a lazy holder.
 * Unlike the factory, the nav is not shared: get constructs a fresh one on every call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages;

import dagger.internal.Factory;

public final class ScreenChildcareSendMessageNav_Factory implements Factory<ScreenChildcareSendMessageNav> {
  @Override
  public ScreenChildcareSendMessageNav get() {
    return newInstance();
  }

  public static ScreenChildcareSendMessageNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareSendMessageNav newInstance() {
    return new ScreenChildcareSendMessageNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareSendMessageNav_Factory INSTANCE = new ScreenChildcareSendMessageNav_Factory();
  }
}
