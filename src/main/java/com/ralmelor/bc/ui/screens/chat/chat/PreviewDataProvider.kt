/*
 * Supplies a single preview view model for the chat screen. It subclasses PreviewAiChatViewModel
 * and overrides only its conversation and kid state, so the other members come from that base
 * class.
 */
package com.ralmelor.bc.ui.screens.chat.chat

import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.data.GenderView
import com.ralmelor.bc.ui.screens.chat.components.IAiChatViewData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import kotlin.math.min

class PreviewDataProvider : DCThemingPreviewDataProvider<IAiChatViewModel>() {
    override fun data() = listOf(
        object : PreviewAiChatViewModel() {
            // Builds 21 sentences. Indices 0 to 5 each get 21 'a's, and later indices get index +
            // 16, so index 20 spans 5..40 and gives 36. Odd indices set chat to true, so the
            // sentences alternate.
            override val conversation = mutableStateOf((0..20).map {
                IAiChatViewData.SentenceView(
                    text = (min(5, it)..it + 20).joinToString(separator = "") { "a" },
                    chat = it % 2 == 1,
                )
            }
            )
            // Gives the preview a fixed kid instead of leaving it empty.
            override val kid = mutableStateOf(
                AiChatViewModel.KidView(
                    id = 1L,
                    name = "Lisa",
                    gender = GenderView.GIRL,
                )
            )
        }
    )

}
