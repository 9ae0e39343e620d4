/*
 * Gives previews an inert base view model: every action returns Unit, the flags start false,
 * auto-scroll starts true and headers are empty, while subclasses such as the preview data supply
 * kids, kid and conversation.
 */
package com.ralmelor.bc.ui.screens.chat.home

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.VoiceToTextParser

abstract class PreviewAiChatHomeViewModel : IAiChatHomeViewModel {

  override val loading: State<Boolean> = mutableStateOf(false)
  override val thinking: State<Boolean> = mutableStateOf(false)

  override fun load() = Unit
  override fun pickKid(id: Long) = Unit

  /**
   * Any read throws IllegalStateException, so a preview that touches voice input fails instead of
   * getting a parser.
   */
  override val voiceToTextParser: VoiceToTextParser
    get() = throw IllegalStateException("")
  override val listening: State<Boolean> = mutableStateOf(false)

  override fun sendMessage(message: String?, forInsights: Boolean) = Unit

  override fun searchHistory(label: String) = Unit

  override fun getGuidance(label: String) = Unit

  override val autoScrollDownToLastSentence = mutableStateOf(true)

  override val text: TextFieldValueHolder = TextFieldValueHolder()

  override fun headers(): Map<String, String> = mapOf()
}
