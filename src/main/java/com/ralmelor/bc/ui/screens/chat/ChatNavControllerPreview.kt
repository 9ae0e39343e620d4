package com.ralmelor.bc.ui.screens.chat

import androidx.compose.runtime.Composable

/**
 * The preview controller, read as a call: the same value as [previewChatNavController].
 */
@Composable
fun getPreviewChatNavController(): ChatNavController = previewChatNavController
