/*
 * Pairs a room id and label with an observable Compose flag marking the room as selected.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ChildcareSendMessageViewRoom(
    val roomId: Long,
    val label: String,
    val selected: MutableState<Boolean> = mutableStateOf(false)
)
