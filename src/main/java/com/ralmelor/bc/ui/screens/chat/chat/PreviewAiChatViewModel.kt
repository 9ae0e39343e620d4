/*
 * Base for preview view models: it fixes loading, thinking and auto-scroll at false and makes load
 * do nothing. The remaining members are left to subclasses.
 */
package com.ralmelor.bc.ui.screens.chat.chat

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

abstract class PreviewAiChatViewModel : IAiChatViewModel {
    override val loading: State<Boolean> = mutableStateOf(false)
    override val autoScrollDownToLastSentence: State<Boolean> = mutableStateOf(false)
    override val thinking: State<Boolean> = mutableStateOf(false)

    override fun load() {
        // do nothing
    }
}
