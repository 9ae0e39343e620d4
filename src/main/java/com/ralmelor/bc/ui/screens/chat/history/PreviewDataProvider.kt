/*
 * Feeds chat history previews two fake models for the same kid, one holding three chats and one
 * holding none, so both the filled list and the empty state can be rendered.
 */
package com.ralmelor.bc.ui.screens.chat.history

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.data.GenderView
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IAiChatHistoryViewModel>() {
    override fun data(): List<IAiChatHistoryViewModel> {
        return listOf(object : PreviewAiChatHistoryViewModel() {
            // A non-null KidView here narrows the nullable interface type, which Kotlin allows
            // when overriding a read-only val.
            override val kid: State<AiChatHistoryViewModel.KidView> =
                mutableStateOf(AiChatHistoryViewModel.KidView(1, "Lisa", GenderView.GIRL))
            override val chatList: State<List<AiChatHistoryViewModel.ChatListData>> =
                mutableStateOf(listOf(
                    AiChatHistoryViewModel.ChatListData(1, "a title", "17 novembre 2025"),
                    AiChatHistoryViewModel.ChatListData(2, "a very very very very very very very very long title", "18 novembre 2025"),
                    AiChatHistoryViewModel.ChatListData(3, null, "18 novembre 2025")
                ))
            override val kidId: Long = 1
        },
            object : PreviewAiChatHistoryViewModel() {
                override val kid: State<AiChatHistoryViewModel.KidView> =
                    mutableStateOf(AiChatHistoryViewModel.KidView(1, "Lisa", GenderView.GIRL))
                override val chatList: State<List<AiChatHistoryViewModel.ChatListData>> =
                    mutableStateOf(listOf())
                override val kidId: Long = 1
            })
    }
}
