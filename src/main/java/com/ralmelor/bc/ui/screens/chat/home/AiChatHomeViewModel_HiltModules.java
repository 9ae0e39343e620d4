/*
 * Registers AiChatHomeViewModel in two Dagger map multibindings, both keyed lazily by its class.
 * KeyModule adds a true flag for the class, and BindsModule maps the same key to the ViewModel
 * instance itself.
 */
package com.ralmelor.bc.ui.screens.chat.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiChatHomeViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two modules and is never
   * instantiated.
   */
  private AiChatHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AiChatHomeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AiChatHomeViewModel.class)
    public abstract ViewModel binds(AiChatHomeViewModel vm);
  }
}
