/*
 * Registers the AI chat home screen as a chat destination keyed by a kid id: the route template
 * declares a Long argument, Display hands a Hilt-provided AiChatHomeViewModel to
 * DisplayAiChatHome, and the companion builds concrete routes and navigates to them.
 */
package com.ralmelor.bc.ui.screens.chat.home

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.chat.ChatNavController
import com.ralmelor.bc.ui.screens.chat.ChatNavigation

import javax.inject.Inject

class ScreenAiChatHomeNav @Inject constructor(

) : ChatNavigation {

  override val route: String = "bc/kid/{kidid}/ai-chat"

  override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
    BCNavigation.BCNavigationArg("kidid", NavType.LongType)
  )

  @Composable
  override fun Display(nav: ChatNavController, bundle: Bundle?) {
    DisplayAiChatHome(nav, vm = hiltViewModel<AiChatHomeViewModel>())
  }

  /**
   * Throws IllegalStateException when the handle has no kidid value.
   */
  fun extractKidId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("kidid"))

  companion object {
    // Must match the template above; kidId 7 gives bc/kid/7/ai-chat.
    fun route(kidId: Long): String = "bc/kid/$kidId/ai-chat"

    fun goToChatHome(nav: ChatNavController, kidId: Long) = with(nav) {
      navigate(route(kidId)) {
        // Reuses the destination instead of pushing a second copy when it is already on top of the
        // back stack.
        launchSingleTop = true
      }
    }
  }
}
