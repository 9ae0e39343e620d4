/*
 * Defines what the AI chat home screen reads and calls: observable kids, the selected kid, input
 * text, voice and loading state, and actions to load, pick a kid, send, and search history or get
 * guidance; chat view data and HTTP headers are inherited.
 */
package com.ralmelor.bc.ui.screens.chat.home

import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.VoiceToTextParser
import com.ralmelor.bc.ui.screens.chat.components.IAiChatViewData

interface IAiChatHomeViewModel: IAiChatViewData, IBCHttpValues {

  val kids: State<List<AiChatHomeViewModel.KidView>>
  val kid: State<AiChatHomeViewModel.KidView?>

  fun load()
  fun pickKid(id: Long)
  /**
   * Overrides take these defaults, so a bare call sends with no explicit message and not for
   * insights.
   */
  fun sendMessage(message: String? = null, forInsights: Boolean = false)

  val text: TextFieldValueHolder
  val voiceToTextParser: VoiceToTextParser
  val listening: State<Boolean>

  val loading: State<Boolean>

  fun searchHistory(label: String)
  fun getGuidance(label: String)
}
