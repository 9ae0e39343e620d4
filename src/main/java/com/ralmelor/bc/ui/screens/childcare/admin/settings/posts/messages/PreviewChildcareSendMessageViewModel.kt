/*
 * Gives preview view models fixed defaults: a closed confirmation dialog, empty confirmation text,
 * no saving in progress, a form reported valid, and actions that do nothing. Subclasses still
 * supply the form fields, rooms, errors, recipient flags and the remaining dropdown members.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcareSendMessageViewModel : IChildcareSendMessageViewModel {

    override var openConfirmationDialog: MutableState<Boolean> = mutableStateOf(false)

    override val confirmationMessage: State<String> = mutableStateOf("")

    override val saving: State<Boolean> = mutableStateOf(false)

    override fun load() {}

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}

    override fun send(dryRun: Boolean, onSuccess: () -> Unit) {}

    override fun selectTeachersRecipient(selected: Boolean) {}

    override fun selectParentsRecipient(selected: Boolean) {}

    override fun selectTestingRecipient(selected: Boolean) {}

    /**
     * Returning true lets previews draw the form as if every field passed validation.
     */
    override fun isFormValid(): Boolean = true
}
