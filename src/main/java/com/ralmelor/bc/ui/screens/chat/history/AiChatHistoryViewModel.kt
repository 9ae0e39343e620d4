/*
 * Backs the chat history screen for one kid by holding the kid's display data and a paged list of
 * past chats as Compose state. The kid id is read from the navigation arguments once, at
 * construction. load() fetches the first page and resolves the kid while the loading flag is set.
 * loadMore() appends further pages, and deleteChat removes an entry from the list only after the
 * delete succeeds.
 */
package com.ralmelor.bc.ui.screens.chat.history

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.ai.chat.DeleteChatUseCase
import com.ralmelor.bc.business.ai.chat.GetChatLstUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.data.GenderView
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class AiChatHistoryViewModel @Inject constructor(
    @param:ApplicationContext val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenAiChatHistoryNav,
    private val getChatListUseCase: GetChatLstUseCase,
    private val doDeleteChat: DeleteChatUseCase,
    private val toast: IToastHandler
) : ViewModel(), IAiChatHistoryViewModel {

    /**
     * This is a getter, so each access wraps the application context again rather than caching a
     * wrapped one.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override val kidId = nav.extractKidId(savedStateHandle)

    override val loading = mutableStateOf(false)
    /**
     * This is kept separate from loading so that page requests have their own in-flight guard.
     */
    override val loadingMore = mutableStateOf(false)
    override val kid = mutableStateOf<KidView?>(null)
    override val chatList = mutableStateOf(emptyList<ChatListData>())

    override fun load() {
        launchLoading(loading) {
            loadHistory()

            // The kid stays null when there is no active user or none of its kids matches kidId.
            kid.value = BCUser.getActiveUser()?.kids?.firstOrNull { it.kidId == kidId }
                ?.let {
                    KidView(
                        id = it.kidId,
                        name = it.name,
                        gender =
                            when (it.gender) {
                                // Gender code 1 maps to BOY, 2 maps to GIRL, and any other value
                                // maps to NOT_SET.
                                1 -> GenderView.BOY
                                2 -> GenderView.GIRL
                                else -> GenderView.NOT_SET
                            }
                    )
                }
        }
    }

    private suspend fun loadHistory(skip: Int = 0) {
        // The first page is only fetched while the list is still empty
        if (skip == 0 && chatList.value.isNotEmpty()) return
        // The new page is appended to chatList instead of replacing it.
        getChatListUseCase(kidId, skip).map {
            ChatListData(
                id = it.id,
                title = it.title,
                date = it.date.format()
            )
        }.let { chatList.value += it }
    }

    override fun loadMore() {
        // Returning while a request is pending stops two quick calls from fetching the same
        // offset.
        if (loadingMore.value) return
        loadingMore.value = true
        viewModelScope.launch {
            // The offset is the number of rows already shown, so with 20 rows loaded the next
            // request skips 20.
            val skip = chatList.value.size
            loadHistory(skip)
            loadingMore.value = false
        }
    }

    override fun deleteChat(id: Long) {
        viewModelScope.launch {
            // If the delete fails, the list is left unchanged and the failure goes to
            // manageErrors.
            doDeleteChat(id).onSuccess {
                chatList.value = chatList.value.filter { it.id != id }
                toast.show(context.getString(R.string.ai_chat_chat_history_chat_deleted))
            }
                .manageErrors(context = context)
        }
    }

    data class KidView(
        val id: Long,
        val name: String,
        val gender: GenderView
    )

    /**
     * The title is nullable, and the date arrives already formatted as text.
     */
    data class ChatListData(
        val id: Long,
        val title: String?,
        val date: String
    )
}
