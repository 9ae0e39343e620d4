/*
 * Adds a loading flag, the loaded kid and a load trigger to the chat content data.
 */
package com.ralmelor.bc.ui.screens.chat.chat

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.chat.components.IAiChatViewData

interface IAiChatViewModel : IAiChatViewData {
    val loading: State<Boolean>
    val kid: State<AiChatViewModel.KidView?>
    fun load()
}
