package com.ralmelor.bc.ui.screens.chat.components

import androidx.compose.runtime.State

/**
 * Exposes read-only Compose State values, so writes to their backing mutable states cause
 * observing composables to recompose.
 */
interface IAiChatViewData {
    data class SentenceView(
        val text: String,
        val chat: Boolean,
    )

    val conversation: State<List<SentenceView>>
    val thinking: State<Boolean>
    val autoScrollDownToLastSentence: State<Boolean>
}
