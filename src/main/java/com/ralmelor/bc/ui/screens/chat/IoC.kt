/*
 * Hilt module in the singleton component that supplies the List<ChatNavigation> passed to
 * ChatNavigationHost.
 */
package com.ralmelor.bc.ui.screens.chat

import com.ralmelor.bc.ui.screens.chat.chat.ScreenAiChatNav
import com.ralmelor.bc.ui.screens.chat.history.ScreenAiChatHistoryNav
import com.ralmelor.bc.ui.screens.chat.home.ScreenAiChatHomeNav
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object IoC {
    @Provides
    fun provideChatNav(
        home: ScreenAiChatHomeNav,
        chat: ScreenAiChatNav,
        history: ScreenAiChatHistoryNav,
    ): List<ChatNavigation> {
        // The list order sets the order in which routes are registered.
        return listOf(
            home, history, chat
        )
    }
}
