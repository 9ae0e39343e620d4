/*
 * Backs an admin screen where a message is written and sent either to a childcare's teachers, to
 * parents of chosen rooms, or to a single test recipient. load and selectChildcare fill the
 * childcare and room lists from the injected use cases and keep one childcare marked selected.
 * send first runs isFormValid, then follows the first recipient flag that is true; a dry run fills
 * confirmationMessage and opens the dialog, and a real send calls onSuccess. All UI-facing fields
 * are Compose MutableState objects that the screen reads and writes directly, and
 * openConfirmationDialog must be assigned by the caller before any dry run.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.messages

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.model.MessageCount
import com.ralmelor.bc.business.childcares.posts.SendMessageToClassesUseCase
import com.ralmelor.bc.business.childcares.posts.SendMessageToTeachersUseCase
import com.ralmelor.bc.business.childcares.posts.SendTestMessageUseCase
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareSendMessageNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel.ViewChildcare
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareSendMessageViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    val getChildcares: GetChildcaresUseCase,
    val getRooms: GetRoomsUseCase,
    val doSendTest: SendTestMessageUseCase,
    val doSendToTeachers: SendMessageToTeachersUseCase,
    val doSendToParents: SendMessageToClassesUseCase
) : ViewModel(), IChildcareSendMessageViewModel {

    /**
     * Each entry carries its own selected flag, and load, send and selectChildcare look up the
     * selected one with first, which throws NoSuchElementException when no entry is selected.
     */
    override val childcares: MutableState<List<ViewChildcare>> = mutableStateOf(emptyList())
    /**
     * Rebuilt by loadRooms on every load or childcare change, with every room selected by default.
     */
    override val rooms: MutableState<List<ChildcareSendMessageViewRoom>> = mutableStateOf(emptyList())

    override val message = TextFieldValueHolder()
    /**
     * A null value means no error; isFormValid resets these two fields to null before each check.
     */
    override val roomsSelectionError = mutableStateOf<String?>(null)
    override val recipientSelectionError = mutableStateOf<String?>(null)

    override val sendToTeachers = mutableStateOf(false)
    override val sendToParents = mutableStateOf(false)
    override val sendForTesting = mutableStateOf(false)
    override val testingFieldTo = TextFieldValueHolder()

    /**
     * Filled only on dry runs or a test dry run, just before openConfirmationDialog is set to
     * true.
     */
    override val confirmationMessage = mutableStateOf("")
    /**
     * Being lateinit, this must be assigned from outside before send opens the dialog, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var openConfirmationDialog: MutableState<Boolean>

    override fun load() {
        viewModelScope.launch {
            // On a reload the list is non-empty, so the current selection is kept; on the first
            // load the id comes from the navigation arguments, for example id 7 from the route
            // keeps childcare 7 selected.
            val currentSelectedChildcareId = if (childcares.value.isNotEmpty())
                childcares.value.first { it.selected.value }.id
            else
                ScreenChildcareSendMessageNav.extractchildCareId(savedStateHandle)
            val newChildcares = getChildcares()
            // Rebuilt sorted by name, and only the entry whose id equals the kept id is marked
            // selected; if that id is not returned, no entry is selected.
            childcares.value = newChildcares.sortedBy { it.name }.map {
                ViewChildcare(
                    id = it.id,
                    name = it.name,
                    selected = mutableStateOf(it.id == currentSelectedChildcareId)
                )
            }

            // Runs in the same coroutine after childcares is assigned, so rooms always belong to
            // the id chosen above.
            loadRooms(currentSelectedChildcareId)
        }
    }

    override fun send(dryRun: Boolean, onSuccess: () -> Unit) {
        // On failure nothing is launched; isFormValid has already set the error texts shown on the
        // form.
        if (!isFormValid()) return

        // Branches are checked in order teachers, parents, testing, so only the first true flag is
        // used even if several were set directly.
        when {
            sendToTeachers.value -> {
                viewModelScope.launch {
                    val classCareId = childcares.value.first { it.selected.value }.id
                    val messageText = message.text.value.text

                    val result =
                        doSendToTeachers(classCareId, messageText, dryRun)

                    // The cast below relies on a true return meaning the result is a Success
                    // carrying a MessageCount.
                    if (
                        manageSendMessageErrors(result) {
                            context.getString(R.string.adminchildcare_send_message_error_sending_teachers)
                        }
                    ) {
                        result as Success<MessageCount>
                        if (dryRun) {

                            // The both-zero case must come first, because it also satisfies the
                            // single-zero checks; for example sms 0 and email 4 skips it and falls
                            // to the emails-only plural with count 4.
                            with(result.result) {
                                when {
                                    sms == 0 && email == 0 -> confirmationMessage.value =
                                        context.getString(R.string.adminchildcare_send_message_count_no_phones_for_teachers)
                                    sms == 0 -> confirmationMessage.value =
                                        context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_emails_only,
                                            email,
                                            email
                                        )
                                    email == 0 -> confirmationMessage.value =
                                        context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_sms_only,
                                            sms,
                                            sms
                                        )

                                    // Both counts are non-zero, so two plural fragments are built
                                    // and joined, SMS fragment first; for example 2 SMS and 5
                                    // emails gives the sms-email text filled with the 2-SMS and
                                    // 5-email fragments.
                                    email != 0 && sms != 0 -> {
                                        val strEmails =
                                            context.resources.getQuantityString(
                                                R.plurals.adminchildcare_send_message_count_sms_email_email,
                                                email,
                                                email
                                            )
                                        val strSms =
                                            context.resources.getQuantityString(
                                                R.plurals.adminchildcare_send_message_count_sms_email_sms,
                                                sms,
                                                sms
                                            )
                                        confirmationMessage.value =
                                            context.getString(
                                                R.string.adminchildcare_send_message_count_sms_email,
                                                strSms,
                                                strEmails
                                            )
                                    }
                                }
                            }

                            // Set only after confirmationMessage holds the count text, so the
                            // dialog never opens with stale text from a previous run.
                            openConfirmationDialog.value = true

                        } else {
                            with(result.result) {
                                // onSuccess is skipped when no SMS or email went out, so the
                                // screen stays open with the message.
                                if (sms + email > 0) {
                                    onSuccess()
                                }
                            }
                        }
                    }
                }
            }

            // Same flow as the teachers branch, but limited to the selected rooms and with its own
            // no-recipient text.
            sendToParents.value -> {
                viewModelScope.launch {
                    val classCareId = childcares.value.first { it.selected.value }.id
                    val messageText = message.text.value.text
                    // Only checked rooms are sent; validation has already ensured at least one is
                    // checked.
                    val classIds = rooms.value.filter { it.selected.value }.map { it.roomId }

                    val result =
                        doSendToParents(classCareId, messageText, classIds, dryRun)

                    if (
                        manageSendMessageErrors(result) {
                            context.getString(R.string.adminchildcare_send_message_error_sending_parents)
                        }
                    ) {
                        result as Success<MessageCount>
                        if (dryRun) {

                            with(result.result) {
                                when {
                                    // Both zero means no parent in the chosen rooms could be
                                    // reached, and no count is shown.
                                    sms == 0 && email == 0 -> confirmationMessage.value =
                                        context.getString(R.string.adminchildcare_send_message_count_no_parents)
                                    sms == 0 -> confirmationMessage.value =
                                        context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_emails_only,
                                            email,
                                            email
                                        )
                                    email == 0 -> confirmationMessage.value =
                                        context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_sms_only,
                                            sms,
                                            sms
                                        )

                                    email != 0 && sms != 0 -> {
                                        val strEmails =
                                            context.resources.getQuantityString(
                                                R.plurals.adminchildcare_send_message_count_sms_email_email,
                                                email,
                                                email
                                            )
                                        val strSms =
                                            context.resources.getQuantityString(
                                                R.plurals.adminchildcare_send_message_count_sms_email_sms,
                                                sms,
                                                sms
                                            )
                                        confirmationMessage.value =
                                            context.getString(
                                                R.string.adminchildcare_send_message_count_sms_email,
                                                strSms,
                                                strEmails
                                            )
                                    }
                                }
                            }

                            openConfirmationDialog.value = true

                        } else {
                            with(result.result) {
                                if (sms + email > 0) onSuccess()
                            }
                        }
                    }

                }
            }

            // A test dry run does not call the use case; it only shows a fixed confirmation text.
            sendForTesting.value -> {
                if (dryRun) {
                    confirmationMessage.value =
                        context.getString(R.string.adminchildcare_send_message_confirm_test_message)
                    openConfirmationDialog.value = true
                } else {
                    viewModelScope.launch {

                        val classCareId = childcares.value.first { it.selected.value }.id
                        val messageText = message.text.value.text
                        val sendTestTo = testingFieldTo.text.value.text

                        // dryRun is always false here, since the dry-run case returned earlier in
                        // this branch.
                        val result =
                            doSendTest(classCareId, messageText, sendTestTo, dryRun)

                        if (
                            manageSendMessageErrors(result) {
                                context.getString(R.string.adminchildcare_send_message_error_sending_test)
                            }
                        ) {
                            // Unlike the other branches, onSuccess does not depend on any count.
                            onSuccess()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every check runs even after one fails, so all invalid fields are flagged at once instead of
     * one per attempt.
     */
    override fun isFormValid(): Boolean {
        var formValid = true

        // reset error messages
        message.clearErrors()
        testingFieldTo.clearErrors()
        roomsSelectionError.value = null
        recipientSelectionError.value = null

        // message checks
        when {
            // A true result from checkNotBlank is treated as a blank message, and the length check
            // below is then skipped.
            message.checkNotBlank() -> {
                message.isError.value = true
                message.supportingText.value =
                    context.getString(R.string.adminchildcare_send_message_error_message_mandatory)
                formValid = false
            }
            // The limit is 320 UTF-16 characters: 320 passes and 321 fails.
            message.text.value.text.length > 320 -> {
                message.isError.value = true
                message.supportingText.value =
                    context.getString(R.string.adminchildcare_send_message_error_message_too_long)
                formValid = false
            }
        }

        // recipients selection checks
        if (!(sendForTesting.value || sendToParents.value || sendToTeachers.value)) {
            // Rejects the case where all three recipient flags are false, which the select methods
            // allow by deselecting.
            recipientSelectionError.value =
                context.getString(R.string.adminchildcare_send_message_error_recipient_mandatory)
            formValid = false
        }

        // rooms selection checks
        if (sendToParents.value && rooms.value.none { it.selected.value }) {
            // Checked only for parents; room selection is ignored for teachers and testing.
            roomsSelectionError.value =
                context.getString(R.string.adminchildcare_send_message_error_no_room_selected)
            formValid = false
        }

        // testing field checks
        if (sendForTesting.value && testingFieldTo.checkNotBlank()) {
            // The test address is required only when the testing recipient is chosen.
            testingFieldTo.isError.value = true
            testingFieldTo.supportingText.value =
                context.getString(R.string.adminchildcare_send_message_error_test_recipient_mandatory)
            formValid = false
        }

        return formValid
    }

    /**
     * Selecting one recipient clears the other two, so these three methods leave at most one flag
     * true; deselecting clears only its own flag.
     */
    override fun selectTeachersRecipient(selected: Boolean) {
        this.sendToTeachers.value = selected
        if (selected) {
            sendForTesting.value = false
            sendToParents.value = false
        }
    }

    override fun selectParentsRecipient(selected: Boolean) {
        this.sendToParents.value = selected
        if (selected) {
            sendToTeachers.value = false
            sendForTesting.value = false
        }
    }

    override fun selectTestingRecipient(selected: Boolean) {
        this.sendForTesting.value = selected
        if (selected) {
            sendToParents.value = false
            sendToTeachers.value = false
        }
    }

    /**
     * Replaces the whole room list and marks every room selected, so parents of all rooms receive
     * the message unless some are unchecked.
     */
    private suspend fun loadRooms(classCareId: Long) {
        val rooms = getRooms(classCareId)
        this.rooms.value = rooms.sortedBy { it.name }.map { room ->
            ChildcareSendMessageViewRoom(room.id, room.name, mutableStateOf(true))
        }
    }

    /**
     * Choosing the already-selected childcare does nothing; otherwise the flags change at once and
     * the form reset and room reload run in a coroutine.
     */
    override fun selectChildcare(childcare: ViewChildcare) {
        if (!childcare.selected.value) {
            // Exactly one entry ends up selected, the one whose id matches, which the first calls
            // elsewhere rely on.
            childcares.value.forEach { it.selected.value = it.id == childcare.id }
            viewModelScope.launch {
                clearForm()
                loadRooms(childcare.id)
            }
        }
    }

    /**
     * Leaves the recipient flags and recipientSelectionError as they were, so the chosen recipient
     * type survives a childcare change.
     */
    private fun clearForm() {
        testingFieldTo.clear()
        message.clear()
        roomsSelectionError.value = null
    }

    private fun manageSendMessageErrors(
        result: Result<*>,
        unknownError: () -> String
    ) = result.manageErrors {
        // The fallback text is built only when manageErrors runs this block, because unknownError
        // is called inside it.
        unknownErrorDefaultBehaviour(
            context,
            unknownError()
        )
    }
}
