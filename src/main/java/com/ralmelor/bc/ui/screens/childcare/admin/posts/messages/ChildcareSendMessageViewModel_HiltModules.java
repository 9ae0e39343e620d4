/*
 * Registers ChildcareSendMessageViewModel in a string-keyed map of ViewModel bindings and adds its
 * fully qualified class name to a set of strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.messages;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareSendMessageViewModel_HiltModules {
  private ChildcareSendMessageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the class name as a string, and KeyModule.provide must return this exact
     * value.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.posts.messages.ChildcareSendMessageViewModel")
    public abstract ViewModel binds(ChildcareSendMessageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.posts.messages.ChildcareSendMessageViewModel";
    }
  }
}
