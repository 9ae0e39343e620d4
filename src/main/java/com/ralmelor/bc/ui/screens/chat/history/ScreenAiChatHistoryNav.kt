/*
 * Registers the chat history destination under a route with one Long kid id argument, shows the
 * screen with a Hilt-provided view model, and builds concrete routes for navigating there. The
 * "kidid" key in the route, the argument list and extractKidId must stay in step.
 */
package com.ralmelor.bc.ui.screens.chat.history

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.chat.ChatNavController
import com.ralmelor.bc.ui.screens.chat.ChatNavigation

import javax.inject.Inject

class ScreenAiChatHistoryNav @Inject constructor() : ChatNavigation {
    override val route: String = "bc/kid/{kidid}/chats"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("kidid", NavType.LongType),
    )

    fun extractKidId(savedStateHandle: SavedStateHandle): Long {
        // checkNotNull throws IllegalStateException when the key is absent.
        return checkNotNull(savedStateHandle.get<Long>("kidid"))
    }

    @Composable
    override fun Display(nav: ChatNavController, bundle: Bundle?) {
        val model = hiltViewModel<AiChatHistoryViewModel>()
        DisplayAiChatHistory(nav, model)
    }

    companion object{
        fun route(kidId: Long): String {
            // For kidId 42 this yields "bc/kid/42/chats", which matches the route pattern above.
            return "bc/kid/$kidId/chats"
        }
        fun goToChatHistory(nav: ChatNavController, kidId: Long)= with(nav) {
            val route = route(kidId)
            navigate(route){
                // launchSingleTop keeps a second copy of this destination from being stacked when
                // it is already on top.
                launchSingleTop = true
            }
        }
    }
}
