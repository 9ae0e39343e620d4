/*
 * Builds AiChatHistoryViewModel instances for Dagger from six providers. They supply the
 * application Context, a SavedStateHandle, the ScreenAiChatHistoryNav, the chat-list and
 * delete-chat use cases, and an IToastHandler. create() stores the providers without resolving
 * them. Each get() call then resolves all six once, in constructor order, and hands the values to
 * newInstance, which calls the constructor. Nothing is cached, so every get() produces a separate
 * view model.
 */
package com.ralmelor.bc.ui.screens.chat.history;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.ai.chat.DeleteChatUseCase;
import com.ralmelor.bc.business.ai.chat.GetChatLstUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AiChatHistoryViewModel_Factory implements Factory<AiChatHistoryViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenAiChatHistoryNav> navProvider;

  private final Provider<GetChatLstUseCase> getChatListProvider;

  private final Provider<DeleteChatUseCase> doDeleteChatProvider;

  private final Provider<IToastHandler> toastProvider;

  /**
   * Private so that create() is the only way in. Each provider is kept for later resolution, so no
   * dependency is built while the factory is being wired.
   */
  private AiChatHistoryViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenAiChatHistoryNav> navProvider,
      Provider<GetChatLstUseCase> getChatListProvider,
      Provider<DeleteChatUseCase> doDeleteChatProvider, Provider<IToastHandler> toastProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChatListProvider = getChatListProvider;
    this.doDeleteChatProvider = doDeleteChatProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public AiChatHistoryViewModel get() {
    // All six providers are asked again on each call. Argument order must match
    // AiChatHistoryViewModel's constructor: context, state handle, nav, list use case, delete use
    // case, toast handler.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChatListProvider.get(), doDeleteChatProvider.get(), toastProvider.get());
  }

  /**
   * Takes the same six providers as the constructor, in the same order, and wraps them in a new
   * factory.
   */
  public static AiChatHistoryViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenAiChatHistoryNav> navProvider,
      Provider<GetChatLstUseCase> getChatListProvider,
      Provider<DeleteChatUseCase> doDeleteChatProvider, Provider<IToastHandler> toastProvider) {
    return new AiChatHistoryViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChatListProvider, doDeleteChatProvider, toastProvider);
  }

  /**
   * Static so that code already holding every dependency, for example a test with stubs, can
   * construct the view model without providers.
   */
  public static AiChatHistoryViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenAiChatHistoryNav nav, GetChatLstUseCase getChatList,
      DeleteChatUseCase doDeleteChat, IToastHandler toast) {
    return new AiChatHistoryViewModel(applicationContext, savedStateHandle, nav, getChatList, doDeleteChat, toast);
  }
}
