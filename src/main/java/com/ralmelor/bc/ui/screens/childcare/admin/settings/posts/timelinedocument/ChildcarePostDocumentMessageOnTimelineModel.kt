/*
 * View model for the form that posts a document, with a title and a note, to the timelines of
 * selected rooms in one childcare. load fills the childcare dropdown and the rooms,
 * selectChildcare switches the childcare and reloads its rooms, and selectDocument stores the Uri
 * together with its file name. send validates, then posts, then leaves the screen when the result
 * passes error handling. All form state lives in Compose state holders that the screen reads
 * directly. The current childcare is the first entry whose selected flag is true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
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
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Posts a document, with a title and a note, on the timelines of the chosen rooms of a childcare.
 */
@HiltViewModel
class ChildcarePostDocumentMessageOnTimelineModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    val getChildcares: GetChildcaresUseCase,
    val getRooms: GetRoomsUseCase,
    val postMessage: PostDocumentMessageOnTimelineUseCase,
    private val nav: ScreenChildcarePostDocumentMessageOnTimelineNav,
) : ViewModel(), IChildcarePostDocumentMessageOnTimelineModel {

    override val childcares: MutableState<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(emptyList())
    override val rooms: MutableState<List<ChildcarePostTextMessageOnTimelineViewRoom>> = mutableStateOf(emptyList())
    override val document = mutableStateOf<Uri?>(null)
    override val documentName = mutableStateOf<String?>(null)
    override val title = TextFieldValueHolder()
    override val note = TextFieldValueHolder()
    override val roomsSelectionError = mutableStateOf<String?>(null)
    override val documentSelectionError = mutableStateOf<String?>(null)
    override val saving = mutableStateOf(false)

    /**
     * A getter, so each use wraps the application context again instead of keeping one wrapped
     * instance.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        viewModelScope.launch {
            // The first load takes the childcare from the route; a reload keeps the one picked.
            val selectedChildcareId = if (childcares.value.any { it.selected.value }) {
                childcares.value.first { it.selected.value }.id
            } else {
                nav.extractchildCareId(savedStateHandle)
            }
            // Only the current value of each flow is taken, and null counts as empty. Entries are
            // sorted by name. Only the entry whose id equals selectedChildcareId starts selected,
            // so if no id matches, none is selected.
            childcares.value = getChildcares().first().orEmpty().sortedBy { it.name }.map {
                IChildcareDropdownViewModel.ViewChildcare(it.id, it.name, mutableStateOf(it.id == selectedChildcareId))
            }
            loadRooms(selectedChildcareId)
        }
    }

    /**
     * Every room starts selected, so by default the document goes to all rooms.
     */
    private suspend fun loadRooms(selectedChildcareId: Long) {
        rooms.value = getRooms(selectedChildcareId).first().orEmpty().sortedBy { it.name }.map {
            ChildcarePostTextMessageOnTimelineViewRoom(it.id, it.name, mutableStateOf(true))
        }
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Re-picking the current childcare keeps the form; another one clears title and note and
        // rebuilds the rooms. The chosen document is kept.
        if (!childcare.selected.value) {
            // Sets every flag, so the tapped childcare ends up the only selected one.
            childcares.value.forEach { it.selected.value = it.id == childcare.id }
            // Runs in a coroutine because loadRooms suspends. Title and note are cleared before
            // the new rooms arrive.
            viewModelScope.launch {
                note.clear()
                title.clear()
                loadRooms(childcare.id)
            }
        }
    }

    /**
     * Old errors are cleared first, so a field that has been fixed loses its message. Example: a
     * blank title and no selected room set two errors and return false. The note is never checked.
     */
    override fun isFormValid(): Boolean {
        title.clearErrors()
        note.clearErrors()
        roomsSelectionError.value = null
        documentSelectionError.value = null

        // Every failing field gets its message in one pass.
        var isFormValid = true
        if (title.text.value.text.isBlank()) {
            title.isError.value = true
            title.supportingText.value = context.getString(R.string.adminchildcare_postdocumentontimeline_error_title_mandatory)
            isFormValid = false
        }
        if (rooms.value.none { it.selected.value }) {
            roomsSelectionError.value = context.getString(R.string.adminchildcare_postdocumentontimeline_error_select_classroom)
            isFormValid = false
        }
        if (document.value == null) {
            documentSelectionError.value = context.getString(R.string.adminchildcare_postdocumentontimeline_error_document_mandatory)
            isFormValid = false
        }
        return isFormValid
    }

    override fun selectDocument(uri: Uri?) {
        document.value = uri
        // A null uri clears both the document and its name.
        documentName.value = uri?.let { context.contentResolver.getFilename(it) }
    }

    /**
     * Inside send, nav means this parameter and not the constructor's nav, so popBackStack acts on
     * the controller passed in.
     */
    override fun send(nav: AdminChildcareNavController) {
        if (isFormValid()) {
            // saving is tied to the post for the screen's progress state. document.value!! relies
            // on the null check that isFormValid has just made.
            launchLoading(saving) {
                // "document" names a file whose name could not be read.
                val result = postMessage(
                    childcareId = childcares.value.first { it.selected.value }.id,
                    document.value!!,
                    documentName.value ?: "document",
                    title.text.value.text,
                    note.text.value.text,
                    rooms.value.filter { it.selected.value }.map { it.roomId }
                )
                // The screen closes only when managePostMessageErrors returns true. The
                // unknown-error message is built only if that path asks for it.
                if (managePostMessageErrors(result) {
                        context.getString(R.string.adminchildcare_postdocumentontimeline_error_unknown_error)
                    }) {
                    nav.popBackStack()
                }
            }
        }
    }

    /**
     * The message getter is wrapped in a lambda, so getString runs only if manageErrors invokes
     * its unknown-error handler.
     */
    private fun managePostMessageErrors(result: Result<*>, unknownError: () -> String): Boolean =
        result.manageErrors(unknownError = { unknownErrorDefaultBehaviour(context, unknownError()) })
}
