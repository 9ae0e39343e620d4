/*
 * Base for preview models: loading flags stay false and load, loadMore and deleteChat do nothing,
 * so subclasses only supply kid, kidId and chatList.
 */
package com.ralmelor.bc.ui.screens.chat.history

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

abstract class PreviewAiChatHistoryViewModel : IAiChatHistoryViewModel {
    override val loading: State<Boolean> = mutableStateOf(false)
    override val loadingMore: State<Boolean> = mutableStateOf(false)
    override fun load() {}
    override fun loadMore() {}
    override fun deleteChat(id: Long) {}
}
