/*
 * Backs a form that posts a document, with a title and a note, to the timeline of chosen
 * classrooms in a chosen childcare. load() fills the childcare list, keeping the current selection
 * or, on first run, reading the id from the saved navigation arguments, then loads that
 * childcare's rooms. selectChildcare switches the selection, clears the title and note and reloads
 * the rooms. send runs isFormValid, which resets and then sets the per-field error states, posts
 * the data, and pops the back stack only when managePostMessageErrors returns true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.posts.PostDocumentMessageOnTimelineUseCase
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.repository.getFilename
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcarePostDocumentMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

class ChildcarePostDocumentMessageOnTimelineModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    @ApplicationContext val context: Context,
    val getChildcares: GetChildcaresUseCase,
    val getRooms: GetRoomsUseCase,
    val postMessage: PostDocumentMessageOnTimelineUseCase
) : ViewModel(), IChildcarePostDocumentMessageOnTimelineModel {

    override val childcares = mutableStateOf<List<IChildcareDropdownViewModel.ViewChildcare>>(listOf())
    override val rooms = mutableStateOf<List<ChildcarePostTextMessageOnTimelineViewRoom>>(listOf())
    /**
     * Set together with documentName in selectDocument, so the name always matches the current
     * uri.
     */
    override val document = mutableStateOf<Uri?>(null)
    override val documentName = mutableStateOf<String?>(null)
    override val title = TextFieldValueHolder()
    override val note = TextFieldValueHolder()
    override val roomsSelectionError = mutableStateOf<String?>(null)
    override val documentSelectionError = mutableStateOf<String?>(null)

    override fun load() {
        viewModelScope.launch {
            // On first load the list is still empty, so the id comes from the navigation
            // arguments; on a later load the selected entry wins, and first throws if no entry is
            // selected.
            val selectedChildcareId = if (childcares.value.isNotEmpty()) {
                childcares.value.first { it.selected.value }.id
            } else {
                ScreenChildcarePostDocumentMessageOnTimelineNav.extractchildCareId(savedStateHandle)
            }
            this@ChildcarePostDocumentMessageOnTimelineModel.childcares.value =
                getChildcares().sortedBy { it.name }
                    .map {
                        IChildcareDropdownViewModel.ViewChildcare(
                            it.id,
                            it.name,
                            mutableStateOf(it.id == selectedChildcareId)
                        )
                    }
            // Rooms
            loadRooms(selectedChildcareId)
        }

    }

    /**
     * Every room starts selected, so a post goes to all classrooms of the childcare unless the
     * user deselects some.
     */
    private suspend fun loadRooms(selectedChildcareId: Long) {
        rooms.value = getRooms(selectedChildcareId).sortedBy { it.name }.map {
            ChildcarePostTextMessageOnTimelineViewRoom(it.id, it.name, mutableStateOf(true))
        }
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Choosing the childcare that is already selected does nothing, so the form is not cleared
        // for no reason.
        if (!childcare.selected.value) {
            // Afterwards only entries whose id matches the chosen one stay selected.
            childcares.value.forEach { it.selected.value = it.id == childcare.id }
            viewModelScope.launch {
                // Refresh Rooms
                clearForm()
                loadRooms(childcare.id)
            }
        }
    }

    private fun clearForm() {
        note.clear()
        title.clear()
    }

    override fun isFormValid(): Boolean {
        // Erase error
        title.clearErrors()
        note.clearErrors()
        roomsSelectionError.value = null
        documentSelectionError.value = null

        // All three checks run instead of stopping at the first failure, so every invalid field
        // shows its error at once; e.g. a blank title with no document sets two messages and
        // returns false.
        var isFormValid = true
        // Check mandatory title
        if (title.text.value.text.isBlank()) {
            title.isError.value = true
            title.supportingText.value =
                context.getString(R.string.adminchildcare_postdocumentontimeline_error_title_mandatory)
            isFormValid = false
        }

        // Check Rooms are selected
        val selectedRoomCount = rooms.value.count { it.selected.value == true }
        if (selectedRoomCount == 0) {
            roomsSelectionError.value =
                context.getString(R.string.adminchildcare_postdocumentontimeline_error_select_classroom)
            isFormValid = false
        }

        // Check document is selected
        if (document.value == null) {
            documentSelectionError.value =
                context.getString(R.string.adminchildcare_postdocumentontimeline_error_document_mandatory)
            isFormValid = false
        }

        return isFormValid
    }

    override fun selectDocument(uri: Uri?) {
        document.value = uri
        // A null uri clears the name as well.
        documentName.value = uri?.let { getFilename(context.contentResolver, it) }
    }

    override fun send(nav: BCNavController) {
        if (isFormValid()) {
            viewModelScope.launch {
                // document.value!! relies on isFormValid having just checked it is non-null; the
                // name falls back to "document" when no filename was found.
                val result = postMessage(
                    childcareId = childcares.value.first { it.selected.value }.id,
                    document.value!!,
                    documentName.value ?: "document",
                    title.text.value.text,
                    note.text.value.text,
                    rooms.value.filter { it.selected.value }.map { it.roomId }
                )

                if (managePostMessageErrors(result) {
                        context.getString(R.string.adminchildcare_postdocumentontimeline_error_unknown_error)
                    }) {
                    // Leaves the screen only when the result handling reports success; on failure
                    // the user stays on the filled form.
                    nav.popBackStack()
                }
            }
        }
    }

    /**
     * Wraps the caller's message in unknownErrorDefaultBehaviour with the application context, and
     * hands back the Boolean from manageErrors so send can decide whether to navigate.
     */
    private fun managePostMessageErrors(result: Result<*>, unknownError: () -> String) : Boolean {
        return result.manageErrors(
            unknownError = {unknownErrorDefaultBehaviour(context, unknownError())}
        )
    }

}
