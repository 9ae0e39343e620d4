/*
 * Renders the AI chat screen. It triggers the view model's load through OnResume, then places the
 * chat content inside a back-header layout whose app-bar colors follow the loaded kid's gender.
 * The preview passes a view model from PreviewDataProvider into the same composable.
 */
package com.ralmelor.bc.ui.screens.chat.chat

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.chat.ChatNavController
import com.ralmelor.bc.ui.screens.chat.getPreviewChatNavController
import com.ralmelor.bc.ui.screens.chat.components.AiChatContentView
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.genderedAppBarColors
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayAIChat(nav: ChatNavController, vm: IAiChatViewModel) {
    OnResume { vm.load() }
    val kid = vm.kid.value
    BackHeaderLayout(
        title = { },
        onBack = { nav.popBackStack() },
        loading = vm.loading,
        appBarsColor = kid?.gender.genderedAppBarColors()
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            // it is the padding that BackHeaderLayout hands its content, applied so the chat
            // content is laid out inside that padding.
            vm.AiChatContentView(modifier = Modifier.padding(it))
        }
    }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAiChatViewModel>) =
    ThemingPreview(data) {
        DisplayAIChat(
            getPreviewChatNavController(),
            data.data!!
        )
    }
