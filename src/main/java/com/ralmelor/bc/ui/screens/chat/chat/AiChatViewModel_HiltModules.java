/*
 * Holds two Dagger modules that register AiChatViewModel in maps keyed lazily by its class.
 * BindsModule puts the instance under ViewModel, and KeyModule puts a true flag under that same
 * key.
 */
package com.ralmelor.bc.ui.screens.chat.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiChatViewModel_HiltModules {
  private AiChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A Binds method, so the map value is the AiChatViewModel that Dagger already knows how to
     * build, exposed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AiChatViewModel.class)
    public abstract ViewModel binds(AiChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this entry records only that the class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AiChatViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
