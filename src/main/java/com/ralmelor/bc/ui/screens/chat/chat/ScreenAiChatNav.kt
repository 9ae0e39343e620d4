/*
 * Defines the chat screen destination, whose route carries a kid id and a chat id as Long path
 * arguments. goToChat fills the same path pattern with real ids. The extract helpers read those
 * ids back from a SavedStateHandle under the names declared in arguments. Display hands the
 * navigator and a Hilt-provided AiChatViewModel to DisplayAIChat.
 */
package com.ralmelor.bc.ui.screens.chat.chat

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.chat.ChatNavController
import com.ralmelor.bc.ui.screens.chat.ChatNavigation
import javax.inject.Inject

class ScreenAiChatNav @Inject constructor() : ChatNavigation {
    companion object {
        fun goToChat(nav: ChatNavController, kidId: Long, chatId: Long) = with(nav) {
            // launchSingleTop stops a second copy of this destination from stacking when it is
            // already on top of the back stack.
            navigate("bc/kid/$kidId/chats/$chatId", builder = {
                launchSingleTop = true
            })
        }
    }

    override val route = "bc/kid/{kidid}/chats/{chatid}"
    override val arguments = listOf(
        BCNavigation.BCNavigationArg("kidid", NavType.LongType),
        BCNavigation.BCNavigationArg("chatid", NavType.LongType),
    )

    /**
     * checkNotNull throws IllegalStateException when the key is missing, so the key must match the
     * placeholder in route.
     */
    fun extractKidId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("kidid"))

    fun extractChatId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("chatid"))

    @Composable
    override fun Display(nav: ChatNavController, bundle: Bundle?) {
        DisplayAIChat(
            nav = nav,
            vm = hiltViewModel<AiChatViewModel>()
        )
    }
}
