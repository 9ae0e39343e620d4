/*
 * Selectable room row; selected is Compose state, so toggling it updates the UI without replacing
 * the row.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ChildcarePostTextMessageOnTimelineViewRoom(val roomId: Long, val label: String, val selected: MutableState<Boolean> = mutableStateOf(false))
