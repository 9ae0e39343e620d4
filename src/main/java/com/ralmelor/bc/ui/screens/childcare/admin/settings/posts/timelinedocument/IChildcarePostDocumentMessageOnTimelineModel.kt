/*
 * Defines what a document-on-timeline post screen reads and drives: title and note text holders,
 * the room list, error and saving states, the chosen document, and actions to pick a document,
 * validate, load and send.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import android.net.Uri

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcarePostDocumentMessageOnTimelineModel : IChildcareDropdownViewModel {

    val title: TextFieldValueHolder
    val note: TextFieldValueHolder

    /**
     * Each room carries its own selected state, so a toggle changes that room's flag rather than
     * replacing the list.
     */
    val rooms: State<List<ChildcarePostTextMessageOnTimelineViewRoom>>
    val roomsSelectionError: State<String?>

    val documentSelectionError: State<String?>

    val document: State<Uri?>
    val documentName: State<String?>

    val saving: State<Boolean>

    fun selectDocument(uri: Uri?)

    fun isFormValid(): Boolean
    fun load()
    fun send(nav: AdminChildcareNavController)
}
