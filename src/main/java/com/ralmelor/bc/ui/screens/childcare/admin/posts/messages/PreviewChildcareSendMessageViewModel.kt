/*
 * Gives send-message previews a base whose actions do nothing: loading, recipient toggles,
 * childcare choice and send are empty, and validation always passes. Subclasses only supply the
 * state fields, so a preview shows fixed data that clicks cannot change.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcareSendMessageViewModel: IChildcareSendMessageViewModel {
    override fun load() {

    }

    override var openConfirmationDialog: MutableState<Boolean> = mutableStateOf(false)
    override val confirmationMessage: State<String> = mutableStateOf("")

    override fun selectTeachersRecipient(selected: Boolean) {

    }

    override fun selectParentsRecipient(selected: Boolean) {

    }

    override fun selectTestingRecipient(selected: Boolean) {

    }

    /**
     * Returning true keeps the form shown as valid, whatever the preview state holds.
     */
    override fun isFormValid(): Boolean {
        return true
    }

    override fun send(dryRun: Boolean, onSuccess: () -> Unit) {

    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {

    }
}
