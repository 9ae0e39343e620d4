/*
 * Holds the state of an AI chat screen for one selected kid: the kid list, the conversation, the
 * input text and the busy flags. load builds kid views from the active user and then selects the
 * navigation kid through pickKid, which resets the chat. sendMessage starts a chat on the first
 * send and continues it afterwards through chatId, then replaces the conversation with the
 * returned sentences. searchHistory and getGuidance only append a fixed reply after a pause.
 */
package com.ralmelor.bc.ui.screens.chat.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.ai.chat.CreateChatUseCase
import com.ralmelor.bc.business.ai.chat.DoChatUseCase
import com.ralmelor.bc.business.ai.model.ISentence
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.VoiceToTextParser
import com.ralmelor.bc.ui.data.GenderView
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.chat.components.IAiChatViewData
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class AiChatHomeViewModel @Inject constructor(
    @ApplicationContext val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenAiChatHomeNav,
    httpValues: BCHttpValues,
    private val startChat: CreateChatUseCase,
    private val continueChat: DoChatUseCase,
) : ViewModel(), IAiChatHomeViewModel, IBCHttpValues by httpValues {
    override val kid: MutableState<KidView?> = mutableStateOf(null)
    override val kids: MutableState<List<KidView>> = mutableStateOf(emptyList())

    /**
     * Null means the next send creates a new chat. It is set from each successful result and
     * cleared by pickKid.
     */
    var chatId: Long? = null
    /**
     * Keeps the latest send so that pickKid can cancel a reply meant for the previous kid.
     */
    private var thinkingJob: Job? = null
    var kidId = nav.extractKidId(savedStateHandle)

    override val loading = mutableStateOf(false)
    override val thinking = mutableStateOf(false)
    override val listening = mutableStateOf(false)
    override val text = TextFieldValueHolder()
    override val conversation = mutableStateOf<List<IAiChatViewData.SentenceView>>(emptyList())
    override val autoScrollDownToLastSentence: State<Boolean> = mutableStateOf(true)
    /**
     * The first two callbacks replace the field text with the recognized string. The third sets
     * listening, and the last two clear it.
     */
    override val voiceToTextParser = VoiceToTextParser(
        applicationContext,
        {
            text.text.value = text.text.value.copy(text = it)
        },
        {
            text.text.value = text.text.value.copy(text = it)
        },
        {
            listening.value = true
        },
        {
            listening.value = false
        },
        {
            listening.value = false
        },
    )

    /**
     * The context is wrapped again on each access. It is used for strings and for error reporting.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        launchLoading(loading) {
            kids.value = BCUser.getActiveUser()?.kids?.map { kid ->
                KidView(
                    id = kid.kidId,
                    name = kid.name,
                    gender = when (kid.gender) {
                        // Gender code 1 maps to boy and 2 to girl. Any other value maps to not
                        // set.
                        1 -> GenderView.BOY
                        2 -> GenderView.GIRL
                        else -> GenderView.NOT_SET
                    },
                    pictureUri = if (kid.photoId == 0L) "" else BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&kid=" + kid.photoId + "&index=" + kid.photoIndex,
                )
            } ?: listOf()

            // Runs after kids is filled so the lookup can find the kid. kid starts as null, so the
            // first call never returns early.
            pickKid(kidId)
        }
    }

    override fun searchHistory(label: String) {
        viewModelScope.launch {
            // This launch is not stored in thinkingJob, so pickKid does not cancel it.
            conversation.value += IAiChatViewData.SentenceView(label, false)
            thinking.value = true
            delay(1500)
            thinking.value = false
            conversation.value += IAiChatViewData.SentenceView(context.getString(R.string.ai_chat_help_search_history), true)
        }
    }

    override fun getGuidance(label: String) {
        viewModelScope.launch {
            conversation.value += IAiChatViewData.SentenceView(label, false)
            thinking.value = true
            delay(1500)
            thinking.value = false
            conversation.value += IAiChatViewData.SentenceView(context.getString(R.string.ai_chat_help_get_guidance), true)
        }
    }

    override fun sendMessage(message: String?, forInsights: Boolean) {
        // An explicit message wins over the field text. If both are null, nothing is sent.
        val message = message ?: text.textOrNull() ?: return
        // The user's sentence shows at once, before the request finishes.
        conversation.value += IAiChatViewData.SentenceView(message, false)
        thinkingJob = launchLoading(thinking) {
            text.clear()

            val result = if (chatId == null) {
                startChat.invoke(
                    BCUser.getActiveUser()!!.userId,
                    kidId,
                    message,
                    forInsights,
                )
            } else {
                // Requires an active user. chatId is non-null in this branch.
                continueChat.invoke(BCUser.getActiveUser()!!.userId, chatId!!, message)
            }

            // The whole list is replaced with the returned sentences. The flag is true only for
            // ISentence.SentenceModel, the same value the fixed replies use.
            result.manageErrors(context = context)
            result.onSuccess {
                chatId = it.id
                conversation.value = it.sentences.map { sentence ->
                    IAiChatViewData.SentenceView(sentence.sentence, sentence is ISentence.SentenceModel)
                }
            }
        }
    }

    override fun pickKid(id: Long) {
        // Picking the current kid again keeps the existing chat.
        if (kid.value?.id == id) {
            return
        }

        kidId = id
        kid.value = kids.value.firstOrNull { it.id == kidId }
        BCUser.getActiveUser()!!.setActiveKid(kidId)

        // Switching kids drops the chat id and the sentences, and stops any pending reply.
        chatId = null
        conversation.value = emptyList()
        thinkingJob?.cancel()
    }

    data class KidView(
        val id: Long,
        val name: String,
        val pictureUri: String,
        val gender: GenderView,
    )
}
