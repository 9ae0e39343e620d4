/*
 * Contract the timeline text-post screen works against: read-only State for rooms, saving and the
 * room-selection error, a holder for the message text, and load, isFormValid and send actions,
 * with childcare choice coming from the dropdown contract.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcarePostTextMessageOnTimelineViewModel : IChildcareDropdownViewModel {
    val roomsSelectionError: State<String?>
    val saving: State<Boolean>
    val message: TextFieldValueHolder
    val rooms: State<List<ChildcarePostTextMessageOnTimelineViewRoom>>

    fun load()
    fun send(nav: AdminChildcareNavController)
    fun isFormValid(): Boolean
}
