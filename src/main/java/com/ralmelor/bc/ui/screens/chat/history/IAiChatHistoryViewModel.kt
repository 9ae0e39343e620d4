/*
 * Declares the observable state and actions of the chat history screen, so it runs against real or
 * preview models.
 */
package com.ralmelor.bc.ui.screens.chat.history

import androidx.compose.runtime.State

interface IAiChatHistoryViewModel {
    val loading: State<Boolean>
    val loadingMore: State<Boolean>
    val kid: State<AiChatHistoryViewModel.KidView?>
    val chatList: State<List<AiChatHistoryViewModel.ChatListData>>

    val kidId: Long

    fun load()
    fun loadMore()
    fun deleteChat(id: Long)
}
