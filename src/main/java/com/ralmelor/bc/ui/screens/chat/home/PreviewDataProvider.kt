/*
 * Feeds the themed preview harness two AI chat home states: one with a 21-sentence conversation
 * and one with none, both listing the same kid twice and selecting the first.
 */
package com.ralmelor.bc.ui.screens.chat.home

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.data.GenderView
import com.ralmelor.bc.ui.screens.chat.components.IAiChatViewData
import com.ralmelor.bc.ui.screens.chat.home.AiChatHomeViewModel.KidView
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

import kotlin.math.min

class PreviewDataProvider : DCThemingPreviewDataProvider<IAiChatHomeViewModel>() {
  override fun data(): List<IAiChatHomeViewModel> = listOf(

      object : PreviewAiChatHomeViewModel() {
        // Both entries share id 1, so the list holds a duplicate kid.
        override val kids = mutableStateOf(
          arrayOf(
            KidView(1, "Lisa", "", GenderView.GIRL),
            KidView(1, "Lisa", "", GenderView.GIRL)
          ).toList()
        )
        // The getter builds a fresh state on each read; the selection is the first kid, or null if
        // the list were empty.
        override val kid: State<AiChatHomeViewModel.KidView?>
          get() = mutableStateOf(kids.value.firstOrNull())

        override val conversation = mutableStateOf(
          (0..20).map {
            IAiChatViewData.SentenceView(
              text = (min(5, it)..it + 20).joinToString("") { "a" },
              chat = it % 2 == 1
            )
          }
        )
      },

      object :PreviewAiChatHomeViewModel() {
        override val kids = mutableStateOf(
          arrayOf(
            KidView(1, "Lisa", "", GenderView.GIRL),
            KidView(1, "Lisa", "", GenderView.GIRL)
          ).toList()
        )
        override val kid: State<AiChatHomeViewModel.KidView?>
          get() = mutableStateOf(kids.value.firstOrNull())

        // An empty list shows the screen with no sentences at all.
        override val conversation = mutableStateOf(listOf<IAiChatViewData.SentenceView>())
      },
  )
}
