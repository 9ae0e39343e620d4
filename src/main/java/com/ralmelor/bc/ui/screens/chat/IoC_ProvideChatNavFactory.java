/*
 * Supplies the list of ChatNavigation entries for the chat screens to Dagger. get() pulls one
 * object from each of the three providers, in the order home, chat, history, and hands them to
 * IoC.INSTANCE.provideChatNav. The static provideChatNav passes that result through
 * Preconditions.checkNotNullFromProvides, so a null list fails right here instead of further
 * along. The providers are stored at construction and read again on every get() call.
 */
package com.ralmelor.bc.ui.screens.chat;

import com.ralmelor.bc.ui.screens.chat.chat.ScreenAiChatNav;
import com.ralmelor.bc.ui.screens.chat.history.ScreenAiChatHistoryNav;
import com.ralmelor.bc.ui.screens.chat.home.ScreenAiChatHomeNav;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

public final class IoC_ProvideChatNavFactory implements Factory<List<ChatNavigation>> {
  private final Provider<ScreenAiChatHomeNav> screenAiChatHomeNavProvider;

  private final Provider<ScreenAiChatNav> screenAiChatNavProvider;

  private final Provider<ScreenAiChatHistoryNav> screenAiChatHistoryNavProvider;

  /**
   * Private so that instances come only through create(). The providers are stored as given and
   * are not resolved until get() runs.
   */
  private IoC_ProvideChatNavFactory(Provider<ScreenAiChatHomeNav> screenAiChatHomeNavProvider,
      Provider<ScreenAiChatNav> screenAiChatNavProvider,
      Provider<ScreenAiChatHistoryNav> screenAiChatHistoryNavProvider) {
    this.screenAiChatHomeNavProvider = screenAiChatHomeNavProvider;
    this.screenAiChatNavProvider = screenAiChatNavProvider;
    this.screenAiChatHistoryNavProvider = screenAiChatHistoryNavProvider;
  }

  @Override
  public List<ChatNavigation> get() {
    // Every call asks each provider again. Whether the same navigation objects come back depends
    // on how those providers are scoped, not on this factory.
    return provideChatNav(screenAiChatHomeNavProvider.get(), screenAiChatNavProvider.get(), screenAiChatHistoryNavProvider.get());
  }

  /**
   * Wraps the three providers without resolving any of them, so building the factory never builds
   * a navigation object.
   */
  public static IoC_ProvideChatNavFactory create(Provider<ScreenAiChatHomeNav> screenAiChatHomeNavProvider,
      Provider<ScreenAiChatNav> screenAiChatNavProvider,
      Provider<ScreenAiChatHistoryNav> screenAiChatHistoryNavProvider) {
    return new IoC_ProvideChatNavFactory(screenAiChatHomeNavProvider, screenAiChatNavProvider, screenAiChatHistoryNavProvider);
  }

  /**
   * Static so the list can be built from objects already in hand, without providers. A null result
   * from IoC becomes a NullPointerException here.
   */
  public static List<ChatNavigation> provideChatNav(ScreenAiChatHomeNav screenAiChatHomeNav,
      ScreenAiChatNav screenAiChatNav, ScreenAiChatHistoryNav screenAiChatHistoryNav) {
    return Preconditions.checkNotNullFromProvides(IoC.INSTANCE.provideChatNav(screenAiChatHomeNav, screenAiChatNav, screenAiChatHistoryNav));
  }
}
