/*
 * Supplies one preview instance of IAiChatViewData built from mutable states. It uses the same 21
 * alternating sentences as the chat-screen preview, with auto-scroll on and thinking off.
 */
package com.ralmelor.bc.ui.screens.chat.components

import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import kotlin.math.min

class PreviewDataProvider : DCThemingPreviewDataProvider<IAiChatViewData>() {
    override fun data() = listOf(
        object : IAiChatViewData {
            // Sentence lengths run from 21 to 36 characters.
            override val conversation = mutableStateOf((0..20).map {
                IAiChatViewData.SentenceView(
                    text = (min(5, it)..it + 20).joinToString(separator = "") { "a" },
                    chat = it % 2 == 1,
                )
            }
            )
            override val autoScrollDownToLastSentence = mutableStateOf(true)
            override val thinking = mutableStateOf(false)
        }
    )

}
