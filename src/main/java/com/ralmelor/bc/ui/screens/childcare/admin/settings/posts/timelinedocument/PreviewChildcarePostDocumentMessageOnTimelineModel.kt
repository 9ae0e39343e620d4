/*
 * Gives preview models fixed behaviour: every action does nothing, the error, document and saving
 * states start null or false, and the form always reports valid. Subclasses still supply the
 * title, note, rooms and childcare list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import android.net.Uri

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcarePostDocumentMessageOnTimelineModel :
    IChildcarePostDocumentMessageOnTimelineModel {

    override fun load() {
        // no-op in previews
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // no-op in previews
    }

    override fun selectDocument(uri: Uri?) {
        // no-op in previews
    }

    /**
     * These states are created once per instance and never written, because every action here that
     * could change them is a no-op.
     */
    override val roomsSelectionError: State<String?> = mutableStateOf(null)
    override val documentSelectionError: State<String?> = mutableStateOf(null)
    override val document: State<Uri?> = mutableStateOf(null)
    override val documentName: State<String?> = mutableStateOf(null)
    override val saving: State<Boolean> = mutableStateOf(false)

    override fun isFormValid(): Boolean = true

    override fun send(nav: AdminChildcareNavController) {
        // no-op in previews
    }
}
