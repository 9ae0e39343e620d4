/*
 * Backs the admin screen that posts a text message to the timeline of chosen rooms in one
 * childcare. load builds the childcare dropdown sorted by name, then loads that childcare's rooms.
 * selectChildcare switches the childcare, clears the message and reloads the rooms. send checks
 * the form and posts the selected childcare id, the text and the selected room ids. The compose
 * states here are shared with the screen, which reads the field errors, roomsSelectionError and
 * saving from them.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext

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
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcarePostTextMessageOnTimelineViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    val getChildcares: GetChildcaresUseCase,
    val getRooms: GetRoomsUseCase,
    val postMessage: PostTextMessageOnTimelineUseCase,
    private val nav: ScreenChildcarePostTextMessageOnTimelineNav,
) : ViewModel(), IChildcarePostTextMessageOnTimelineViewModel {
    override val childcares: MutableState<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(emptyList())
    override val rooms: MutableState<List<ChildcarePostTextMessageOnTimelineViewRoom>> = mutableStateOf(emptyList())
    override val message = TextFieldValueHolder()
    override val roomsSelectionError = mutableStateOf<String?> (null)
    override val saving = mutableStateOf<Boolean>(false)

    /**
     * Wraps the application context again on every access, so each getString call goes through
     * MyContextWrapper.wrap.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        viewModelScope.launch {
            // On a second load the dropdown choice already made wins over the id taken from the
            // saved state by nav.
            val selectedChildcare = when {
                // first cannot throw here because any has just found a selected entry.
                childcares.value.any { it.selected.value } -> childcares.value.first { it.selected.value }.id
                else -> nav.extractchildCareId(savedStateHandle)
            }

            getChildcares().first().orEmpty().sortedBy { it.name }.let { childcareList ->
                childcares.value = childcareList.map {
                    // Only the entry whose id equals selectedChildcare is marked selected.
                    IChildcareDropdownViewModel.ViewChildcare(it.id, it.name, mutableStateOf(it.id == selectedChildcare))
                }
            }

            // Runs in the same coroutine after the dropdown is filled, so rooms follow the
            // childcare chosen above.
            loadRooms(selectedChildcare)

        }
    }

    private suspend fun loadRooms(selectedChildcare: Long) {
        // first takes one emission of the flow, so the list is not refreshed later, and orEmpty
        // turns a null into an empty list.
        getRooms(selectedChildcare).first().orEmpty().sortedBy { it.name }.let { roomsList ->
            // Every room starts out selected
            rooms.value = roomsList.map {
                ChildcarePostTextMessageOnTimelineViewRoom(
                    it.id,
                    it.name,
                    mutableStateOf(true)
                )
            }
        }
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Picking the childcare that is already selected does nothing, which keeps the typed
        // message and the room choices.
        if (!childcare.selected.value) {
            childcares.value.forEach {
                // The flags change at once, before the rooms finish reloading in the coroutine
                // below.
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
        // The checks do not return early, so a blank message and no selected room are both
        // reported in one pass.
        var result = true

        // Clears the errors from the last check first, so fixed fields stop showing an error.
        message.clearErrors()
        roomsSelectionError.value = null

        // A message of only spaces counts as blank and is rejected.
        if (message.text.value.text.isBlank()) {
            message.isError.value = true
            message.supportingText.value = context.getString(R.string.adminchildcare_posttextontimeline_error_message_mandatory)
            result = false
        }

        // For example, with three rooms all unticked the count is 0 and the classroom error is
        // set.
        val selectedRoomsCount = rooms.value.count { it.selected.value }
        if (selectedRoomsCount == 0) {
            roomsSelectionError.value = context.getString(R.string.adminchildcare_posttextontimeline_error_select_classroom)
            result = false
        }

        return result
    }

    override fun send(nav: AdminChildcareNavController) {
        if (isFormValid()) {
            // The saving state is passed to launchLoading together with the posting work.
            launchLoading(saving) {
                postMessage(
                    childcares.value.first { it.selected.value }.id,
                    message.text.value.text,
                    rooms.value.filter { it.selected.value }.map { it.roomId }
                ).also {
                    // The lambda supplies the text used for an unknown error, and the screen pops
                    // back only when this returns true.
                    if (managePostMessageErrors(it) { context.getString(R.string.adminchildcare_posttextontimeline_error_unknown_error) }) {
                        nav.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Delegates to the result's manageErrors, with unknownErrorDefaultBehaviour as the handler for
     * errors it does not know.
     */
    private fun managePostMessageErrors(
        result: Result<*>,
        unknownError: () -> String
    ) = result.manageErrors {
        unknownErrorDefaultBehaviour(context, unknownError())
    }
}
