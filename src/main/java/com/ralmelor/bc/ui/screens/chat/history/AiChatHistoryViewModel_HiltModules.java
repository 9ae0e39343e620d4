/*
 * Holds two Dagger modules that register AiChatHistoryViewModel in maps keyed lazily by its class.
 * BindsModule stores the instance as a ViewModel, and KeyModule stores a true flag under the same
 * key.
 */
package com.ralmelor.bc.ui.screens.chat.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiChatHistoryViewModel_HiltModules {
  private AiChatHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A Binds method, so the map value is the AiChatHistoryViewModel that Dagger already knows how
     * to build, exposed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AiChatHistoryViewModel.class)
    public abstract ViewModel binds(AiChatHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this map entry records only that the class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AiChatHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
