/*
 * Builds AiChatViewModel instances for Dagger from four providers: the application Context, a
 * SavedStateHandle, the ScreenAiChatNav and the GetChatUseCase. create() captures the providers,
 * and get() resolves each one once per call. get() then passes the values to newInstance, which
 * calls the constructor with the arguments in that same order. Nothing is cached, so each get()
 * yields a new view model.
 */
package com.ralmelor.bc.ui.screens.chat.chat;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.ai.chat.GetChatUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AiChatViewModel_Factory implements Factory<AiChatViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenAiChatNav> navProvider;

  private final Provider<GetChatUseCase> getChatProvider;

  /**
   * Private; callers go through create(), which simply forwards the four providers here.
   */
  private AiChatViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ScreenAiChatNav> navProvider,
      Provider<GetChatUseCase> getChatProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChatProvider = getChatProvider;
  }

  @Override
  public AiChatViewModel get() {
    // Providers are resolved in constructor order. If AiChatViewModel's constructor changes, this
    // call and newInstance must change with it.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChatProvider.get());
  }

  public static AiChatViewModel_Factory create(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ScreenAiChatNav> navProvider,
      Provider<GetChatUseCase> getChatProvider) {
    return new AiChatViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChatProvider);
  }

  /**
   * Static so that code already holding the dependencies can build the view model directly and
   * skip the providers.
   */
  public static AiChatViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenAiChatNav nav, GetChatUseCase getChat) {
    return new AiChatViewModel(applicationContext, savedStateHandle, nav, getChat);
  }
}
