/*
 * Declares what a send-message screen reads from and calls on its view model, extending the
 * childcare dropdown contract. The screen observes State values for the message and testing
 * fields, the rooms, recipient flags, errors, saving progress and confirmation text. It calls
 * load, the recipient selectors and send. openConfirmationDialog is a writable MutableState, so
 * the screen can toggle it directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareSendMessageViewModel : IChildcareDropdownViewModel {

    val message: TextFieldValueHolder

    val rooms: State<List<ChildcareSendMessageViewRoom>>

    val roomsSelectionError: State<String?>

    val testingFieldTo: TextFieldValueHolder

    val sendSMSPrivilege: State<Boolean>
    val sendForTesting: State<Boolean>
    val sendToParents: State<Boolean>
    val sendToTeachers: State<Boolean>
    val saving: State<Boolean>

    val recipientSelectionError: State<String?>
    val confirmationMessage: State<String>

    var openConfirmationDialog: MutableState<Boolean>

    fun load()

    fun isFormValid(): Boolean

    fun send(dryRun: Boolean, onSuccess: () -> Unit)

    fun selectTeachersRecipient(selected: Boolean)
    fun selectParentsRecipient(selected: Boolean)
    fun selectTestingRecipient(selected: Boolean)
}
