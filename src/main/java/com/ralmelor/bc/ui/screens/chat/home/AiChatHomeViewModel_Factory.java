/*
 * Builds AiChatHomeViewModel instances for Dagger. It keeps one Provider per constructor argument,
 * and each get() call pulls a value from every provider and passes them to the constructor in a
 * fixed order. The static create() wraps a set of providers into a factory. newInstance() lets a
 * caller that already holds the six dependencies skip the providers.
 */
package com.ralmelor.bc.ui.screens.chat.home;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.ai.chat.CreateChatUseCase;
import com.ralmelor.bc.business.ai.chat.DoChatUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AiChatHomeViewModel_Factory implements Factory<AiChatHomeViewModel> {
  /**
   * Providers are stored unresolved, so building the factory does no lookups; values are only
   * requested inside get().
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenAiChatHomeNav> navProvider;

  private final Provider<BCHttpValues> httpValuesProvider;

  private final Provider<CreateChatUseCase> startChatProvider;

  private final Provider<DoChatUseCase> continueChatProvider;

  /**
   * Private, so instances are obtained through create().
   */
  private AiChatHomeViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenAiChatHomeNav> navProvider, Provider<BCHttpValues> httpValuesProvider,
      Provider<CreateChatUseCase> startChatProvider,
      Provider<DoChatUseCase> continueChatProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.httpValuesProvider = httpValuesProvider;
    this.startChatProvider = startChatProvider;
    this.continueChatProvider = continueChatProvider;
  }

  @Override
  public AiChatHomeViewModel get() {
    // Arguments go in constructor order: context, saved state, nav, HTTP values, start-chat use
    // case, continue-chat use case. The providers are invoked left to right, so one that throws
    // stops the later ones from being called.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), httpValuesProvider.get(), startChatProvider.get(), continueChatProvider.get());
  }

  public static AiChatHomeViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenAiChatHomeNav> navProvider, Provider<BCHttpValues> httpValuesProvider,
      Provider<CreateChatUseCase> startChatProvider,
      Provider<DoChatUseCase> continueChatProvider) {
    return new AiChatHomeViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, httpValuesProvider, startChatProvider, continueChatProvider);
  }

  public static AiChatHomeViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenAiChatHomeNav nav, BCHttpValues httpValues,
      CreateChatUseCase startChat, DoChatUseCase continueChat) {
    // Arguments are forwarded as given, with no null checks. startChat is the CreateChatUseCase
    // and continueChat is the DoChatUseCase.
    return new AiChatHomeViewModel(applicationContext, savedStateHandle, nav, httpValues, startChat, continueChat);
  }
}
