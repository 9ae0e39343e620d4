/*
 * Backs the AI chat screen with one stored chat and the kid it belongs to. The kid and chat ids
 * are read once from the saved-state handle when the view model is built. load() runs under the
 * loading flag, fetches the chat through GetChatUseCase, maps each sentence to a view row, and
 * finds the kid among the active user's kids.
 */
package com.ralmelor.bc.ui.screens.chat.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralmelor.bc.business.ai.chat.GetChatUseCase
import com.ralmelor.bc.business.ai.model.ISentence
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.data.GenderView
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.chat.components.IAiChatViewData.SentenceView
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AiChatViewModel @Inject constructor(
    @ApplicationContext val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenAiChatNav,
    private val getChat: GetChatUseCase
) : ViewModel(),
    IAiChatViewModel {

    /**
     * Because this is a getter, the application context is wrapped again on every read.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)
    private val kidId = nav.extractKidId(savedStateHandle)
    private val chatId = nav.extractChatId(savedStateHandle)

    override val loading = mutableStateOf(false)
    override val kid = mutableStateOf<KidView?>(null)
    override val conversation = mutableStateOf<List<SentenceView>>(emptyList())
    override val thinking: State<Boolean> = mutableStateOf(false)
    override val autoScrollDownToLastSentence: MutableState<Boolean> = mutableStateOf(true)

    override fun load() {
        launchLoading(loading) {
            val chat = getChat(chatId)
            // A null chat or null sentence list gives an empty conversation, not an error; chat is
            // true only for SentenceModel entries.
            conversation.value = chat?.sentences.orEmpty().map {
                SentenceView(
                    text = it.sentence,
                    chat = it is ISentence.SentenceModel
                )
            }
            // This is null when there is no active user, no kids or no matching id; on duplicate
            // ids the first match wins.
            kid.value = BCUser.getActiveUser()?.kids?.firstOrNull { it.kidId == kidId }?.let {
                KidView(
                    id = it.kidId,
                    name = it.name,
                    gender = when (it.gender) {
                        // Stored codes map 1 to BOY and 2 to GIRL, and any other value, for
                        // example 0, to NOT_SET.
                        1 -> GenderView.BOY
                        2 -> GenderView.GIRL
                        else -> GenderView.NOT_SET
                    }
                )
            }
        }
    }

    data class KidView(
        val id: Long,
        val name: String,
        val gender: GenderView
    )
}
