/*
 * Holds ready-made composable lambdas for the AI chat home screen's buttons: each is a RowScope
 * content slot that shows one localized label or a fixed arrow glyph, so callers can pass the same
 * instance each time.
 */
package com.ralmelor.bc.ui.screens.chat.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

// Shared button contents of the AI chat home screen
internal object ComposableSingletonsAIChatHomeViewKt {
  /**
   * Only this label goes through BCText; the other three labels use plain Material Text.
   */
  internal val historyButtonContent: @Composable RowScope.() -> Unit = { BCText(stringResource(R.string.ai_chat_home_history)) }
  internal val insightsButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ai_chat_insights)) }
  internal val searchHistoryButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ai_chat_search_history)) }
  internal val getGuidanceButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ai_chat_get_guidance)) }
  /**
   * A literal glyph, not a string resource, so it is never translated.
   */
  internal val dropdownArrowContent: @Composable RowScope.() -> Unit = { Text("▾")
  }
}
