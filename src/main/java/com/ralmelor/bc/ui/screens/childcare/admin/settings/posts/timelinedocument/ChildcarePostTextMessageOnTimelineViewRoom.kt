/*
 * Holds one room choice for the timeline post form, with a Compose state flag tracking selection.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ChildcarePostTextMessageOnTimelineViewRoom(
    val roomId: Long,
    val label: String,
    val selected: MutableState<Boolean> = mutableStateOf(false)
)
