/*
 * Holds fixed composable lambdas for the chat history screen's title, empty-list row, delete-chat
 * button label and overflow icon, built once so callers pass the same instance each time.
 */
package com.ralmelor.bc.ui.screens.chat.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

object ComposableSingletons {
    val `aiChatTitle`: @Composable () -> Unit  = @Composable {
 Text(text = "Ai Chat")
    }

    /**
     * The LazyItemScope receiver lets this fill an item slot of a lazy list; its text comes from a
     * string resource.
     */
    val `noHistoryItem`: @Composable LazyItemScope.() -> Unit  = @Composable {
 Text(text = stringResource(R.string.ai_chat_history_no_history))
    }

    val `deleteChatButtonText`: @Composable RowScope.() -> Unit  = @Composable {
 BCText(text = stringResource(R.string.ai_chat_history_delete_chat))
    }

    val `moreVertButtonIcon`: @Composable RowScope.() -> Unit  = @Composable {
 // With contentDescription null, accessibility services announce nothing for this icon.
 Icon(imageVector = Icons.Default.MoreVert, contentDescription = null, tint = MaterialTheme.colorScheme.onBackground)
    }

}
