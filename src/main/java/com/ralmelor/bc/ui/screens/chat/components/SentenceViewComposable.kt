/*
 * Draws one chat sentence as a full-width row that holds a single text bubble. The chat flag
 * chooses all three aspects together: for the assistant it gives a start-aligned, left-pointing
 * bubble on the background colour, and for the user an end-aligned, right-pointing bubble on the
 * primary container colour. The context parameter is not read.
 */
package com.ralmelor.bc.ui.screens.chat.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextBubble
import com.ralmelor.bc.ui.theme.components.BubbleDirection

/**
 * One sentence of the conversation as a bubble: the assistant's (chat) on the left, the user's on
 * the right.
 */
@Composable
fun IAiChatViewData.SentenceView.toComposable(@Suppress("UNUSED_PARAMETER") context: Context) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = if (chat) Arrangement.Start else Arrangement.End,
    ) {
        BCTextBubble(
            if (chat) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.primaryContainer,
            if (chat) BubbleDirection.LEFT else BubbleDirection.RIGHT,
        ) {
            // Bubble text is capped at 300 dp wide, so long sentences wrap instead of stretching
            // across the row.
            BCText(text, modifier = Modifier.widthIn(max = 300.dp).padding(horizontal = 16.dp, vertical = 10.dp))
        }
    }
}
