/*
 * Holds the state of a screen that posts a text message to the timeline of one or more rooms of a
 * childcare. The load function reads the childcare list and marks one as selected, using the
 * current selection if the list is already loaded and otherwise the id from the route. It then
 * loads that childcare's rooms. Picking another childcare clears the message and reloads the
 * rooms. The send function first validates the form, then posts the message to the selected rooms
 * and leaves the screen on success.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.posts.PostTextMessageOnTimelineUseCase
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcarePostTextMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel.ViewChildcare
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

class ChildcarePostTextMessageOnTimelineViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    val getChildcares: GetChildcaresUseCase,
    val getRooms: GetRoomsUseCase,
    val postMessage: PostTextMessageOnTimelineUseCase
) : ViewModel(), IChildcarePostTextMessageOnTimelineViewModel {
    /**
     * Each entry carries its own selected flag; the flagged entry decides which rooms are loaded
     * and where the message is posted.
     */
    override val childcares: MutableState<List<ViewChildcare>> = mutableStateOf(emptyList())
    override val rooms: MutableState<List<ChildcarePostTextMessageOnTimelineViewRoom>> =
        mutableStateOf(emptyList())
    override val message: TextFieldValueHolder = TextFieldValueHolder()
    override val roomsSelectionError: MutableState<String?> = mutableStateOf(null)
    override fun load() {
        viewModelScope.launch {
            // On cherche la crèche sélectionnée par défaut
            // Soit on prend celle qui est sélectionnée dans le menu déroulant
            // Soit on prend celle donnée en paramètre dans la route
            val selectedChildcareId =
                if (childcares.value.isNotEmpty()) childcares.value.first { it.selected.value }.id else
                ScreenChildcarePostTextMessageOnTimelineNav.extractchildCareId(savedStateHandle)


            // Sorting by name sets the dropdown order; selection is matched by id, so it is not
            // affected by the order.
            val childcares = getChildcares().sortedBy { it.name }
            this@ChildcarePostTextMessageOnTimelineViewModel.childcares.value =
                childcares.map {
                    ViewChildcare(
                        it.id,
                        it.name,
                        mutableStateOf(it.id == selectedChildcareId)
                    )
                }
            // Rooms are loaded after the childcare list is set, in the same coroutine.
            loadRooms(selectedChildcareId)
        }
    }

    private suspend fun loadRooms(selectedChildcareId: Long) {
        val rooms = getRooms(selectedChildcareId).sortedBy { it.name }
        this.rooms.value = rooms.map {
            ChildcarePostTextMessageOnTimelineViewRoom(
                roomId = it.id,
                roomName = it.name,
                selected = mutableStateOf(true)
            )
        }
    }

    override fun selectChildcare(childcare: ViewChildcare) {
        // Choosing the childcare that is already selected does nothing, so the typed message is
        // kept.
        if (!childcare.selected.value) {
            childcares.value.forEach {
                // Only the entry whose id matches stays selected, e.g. picking id 7 from ids 3, 7,
                // 9 leaves only 7 flagged.
                it.selected.value = it.id == childcare.id
            }
            viewModelScope.launch {
                clearForm()
                loadRooms(childcare.id)
            }
        }
    }

    private fun clearForm() {
        message.clear()
    }

    override fun isFormValid(): Boolean {
        // Old errors are reset first so that errors from an earlier attempt do not stay on screen.
        message.clearErrors()
        roomsSelectionError.value = null
        // Both checks always run, with no early return, so an empty message and no selected room
        // are reported together.
        var valid = true

        // On vérifie que le texte du message n'est pas vide
        if (message.text.value.text.isBlank()) {
            message.isError.value = true
            message.supportingText.value = context.getString(R.string.adminchildcare_posttextontimeline_error_message_mandatory)
            valid = false
        }

        // On vérifie qu'une classe est sélectionnée
        val roomSelectedCount = rooms.value.count { it.selected.value }
        // For example, with three rooms all unchecked the count is 0 and the classroom error is
        // shown.
        if (roomSelectedCount == 0) {
            roomsSelectionError.value = context.getString(R.string.adminchildcare_posttextontimeline_error_select_classroom)
            valid = false
        }

        return valid
    }

    override fun send(nav: BCNavController) {
        if (isFormValid()) {
            viewModelScope.launch {
                // The childcare, text and rooms are read when the message is sent, so they reflect
                // the form as it is now.
                val selectedChildcareId = childcares.value.first{ it.selected.value }.id
                val text = message.text.value.text
                val selectedRoomsIds = rooms.value.filter { it.selected.value }.map { it.roomId }
                val result = postMessage(selectedChildcareId, text, selectedRoomsIds)
                // The back stack is popped only when managePostMessageErrors returns true;
                // otherwise the screen stays open and the input is kept.
                if (result.managePostMessageErrors {
                        context.getString(R.string.adminchildcare_posttextontimeline_error_unknown_error)
                    }) {
                    nav.popBackStack()
                }
            }
        }
    }

    // Returns true when the result has no error; otherwise shows the unknown error message
    private fun Result<*>.managePostMessageErrors(unknownError: () -> String): Boolean =
        manageErrors {
            unknownErrorDefaultBehaviour(context, unknownError())
        }
}
