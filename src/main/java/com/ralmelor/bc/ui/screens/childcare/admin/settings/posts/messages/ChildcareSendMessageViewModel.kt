/*
 * Backs an admin screen that writes one message and sends it, for the selected childcare, to its
 * teachers, to parents in chosen rooms, or to a single test recipient. load settles the childcare
 * from the dropdown or the navigation argument, reads the SMS privilege, then fills the dropdown
 * and the room list; selectChildcare redoes the privilege and room steps when the choice changes.
 * send first runs isFormValid, then acts on the first recipient flag set, in the order teachers,
 * parents, test. A dry run for teachers or parents turns the returned counts into confirmation
 * text; a real send ends in onSuccess. All screen state is Compose MutableState written here and
 * read by the UI.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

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
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Built by Hilt; nav reads the starting childcare id out of savedStateHandle, and each use case is
 * invoked as a function and read through first().
 */
@HiltViewModel
class ChildcareSendMessageViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    val getChildcares: GetChildcaresUseCase,
    val getRooms: GetRoomsUseCase,
    val doSendTest: SendTestMessageUseCase,
    val doSendToTeachers: SendMessageToTeachersUseCase,
    val doSendToParents: SendMessageToClassesUseCase,
    private val nav: ScreenChildcareSendMessageNav,
    private val privileges: GetUserPrivilegesUseCase
) : ViewModel(),
    IChildcareSendMessageViewModel {

    /**
     * A new wrapper is built on every access, and every string and plural in this class is
     * resolved through it rather than the raw application context.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Never assigned in this class, yet send writes its value for dry runs and test confirmations,
     * so it must be assigned before either happens or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var openConfirmationDialog: MutableState<Boolean>
    /**
     * Dropdown entries, each carrying its own selected flag; load and selectChildcare keep at most
     * one of them selected.
     */
    override val childcares: MutableState<List<IChildcareDropdownViewModel.ViewChildcare>> =
        mutableStateOf(emptyList())
    /**
     * Rooms of the selected childcare; loadRooms rebuilds the list with every room selected.
     */
    override val rooms: MutableState<List<ChildcareSendMessageViewRoom>> = mutableStateOf(emptyList())

    override val message = TextFieldValueHolder()
    /**
     * Null means no error; isFormValid resets both error texts to null before checking again.
     */
    override val roomsSelectionError: MutableState<String?> = mutableStateOf(null)
    override val recipientSelectionError: MutableState<String?> = mutableStateOf(null)
    /**
     * When false, a test recipient must pass the email check in isFormValid; when true, any
     * non-blank recipient is accepted.
     */
    override val sendSMSPrivilege = mutableStateOf(false)
    /**
     * The three recipient flags are kept mutually exclusive by the select*Recipient methods below.
     */
    override val sendToTeachers = mutableStateOf(false)
    override val sendToParents = mutableStateOf(false)
    override val sendForTesting = mutableStateOf(false)
    override val testingFieldTo = TextFieldValueHolder()
    /**
     * Text for the confirmation dialog, filled just before openConfirmationDialog is set to true.
     */
    override val confirmationMessage = mutableStateOf("")

    /**
     * Passed to launchLoading as its loading state for each use case call.
     */
    override val saving = mutableStateOf(false)

    /**
     * Keeps the latest childcare-switch coroutine so a quicker second switch can cancel the first
     * and an older room list cannot land after a newer one.
     */
    private var selectChildcareJob: Job? = null

    /**
     * Does its work in viewModelScope. The three steps run in order inside one coroutine:
     * privilege, childcare list, then rooms.
     */
    override fun load() {
        viewModelScope.launch {
            // On a reload, the childcare already picked in the dropdown wins over the navigation
            // argument; with nothing selected, the navigation argument is taken again.
            val childcareId =
                if (childcares.value.any { it.selected.value }) childcares.value.first { it.selected.value }.id else nav.extractchildCareId(
                    savedStateHandle = savedStateHandle
                )
            // The SMS privilege is read here for the childcare chosen at load time, and again on
            // each childcare change; it decides whether a test recipient must be an email address.
            sendSMSPrivilege.value = privileges(childcareId).first().has(Privilege.SEND_SMS)
            // Takes only the first emission, with null treated as an empty list. Entries are
            // sorted by name, e.g. Oak and Elm become Elm then Oak, and only the entry whose id
            // equals childcareId is selected; if no id matches, nothing is selected.
            getChildcares().first().orEmpty().run {
                childcares.value = sortedBy { it.name }.map {
                    IChildcareDropdownViewModel.ViewChildcare(
                        id = it.id,
                        name = it.name,
                        selected = mutableStateOf(it.id == childcareId)
                    )
                }
            }

            // Rooms are reloaded even when the childcare is unchanged, which resets every room to
            // selected.
            loadRooms(childcareId)
        }
    }

    /**
     * dryRun is handed on to the teacher and parent use cases so they can return counts. For a
     * test recipient, a dry run makes no call at all and only opens the confirmation dialog.
     */
    override fun send(dryRun: Boolean, onSuccess: () -> Unit) {
        // An invalid form returns here with nothing launched; isFormValid has already written the
        // error texts.
        if (isFormValid()) {
            if (sendToTeachers.value) {
                // The view model itself is the scope passed to launchLoading.
                launchLoading(scope = this, loading = saving) {
                    doSendToTeachers(
                        childcareId = childcares.value.first {
                            it.selected.value
                        }.id,
                        message = message.text.value.text,
                        dryRun = dryRun
                    ).also { messageCount ->
                        manageSendMessageErrors(result = messageCount) {
                            // The lambda supplies the fallback text shown for an unknown error.
                            context.getString(R.string.adminchildcare_send_message_error_sending_teachers)
                        }
                            .takeIf { it }
                            ?.run {
                                messageCount as Success<MessageCount>
                                if (dryRun
                                ) {
                                    // Picks the text from the two counts: sms=0 and email=0 gives
                                    // the no-phones string; sms=0 and email=3 gives the
                                    // emails-only plural for 3; sms=2 and email=0 gives the
                                    // sms-only plural for 2; sms=2 and email=3 gives the combined
                                    // string built from both plurals.
                                    when {
                                        messageCount.result.sms == 0 &&
                                            messageCount.result.email == 0 -> context.getString(R.string.adminchildcare_send_message_count_no_phones_for_teachers)

                                        // Each count is passed twice, once to choose the plural
                                        // form and once as the format argument.
                                        messageCount.result.sms == 0 -> context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_emails_only,
                                            messageCount.result.email,
                                            messageCount.result.email
                                        )

                                        messageCount.result.email == 0 -> context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_sms_only,
                                            messageCount.result.sms,
                                            messageCount.result.sms
                                        )

                                        messageCount.result.email != 0 &&
                                            messageCount.result.sms != 0 ->
                                            context.getString(
                                                R.string.adminchildcare_send_message_count_sms_email,
                                                context.resources.getQuantityString(
                                                    R.plurals.adminchildcare_send_message_count_sms_email_sms,
                                                    messageCount.result.sms,
                                                    messageCount.result.sms
                                                ),
                                                context.resources.getQuantityString(
                                                    R.plurals.adminchildcare_send_message_count_sms_email_email,
                                                    messageCount.result.email,
                                                    messageCount.result.email
                                                )
                                            )

                                        else -> null
                                    }?.let { message ->
                                        confirmationMessage.value = message
                                        openConfirmationDialog.value = true
                                    }
                                } else {
                                    // A real send calls onSuccess only when something went out,
                                    // e.g. sms=1 and email=0 gives 1, so it succeeds; 0 plus 0
                                    // leaves the screen open with no message.
                                    if (messageCount.result.sms + messageCount.result.email > 0) {
                                        onSuccess()
                                    }
                                }
                            }
                    }
                }
                // Returning here keeps a teacher send from also reaching the parent or test
                // branches.
                return
            }
            // Same count handling as the teacher branch, except for the no-parents text and the
            // list of rooms sent.
            if (sendToParents.value) {
                launchLoading(scope = this, loading = saving) {
                    doSendToParents(
                        childcareId = childcares.value.first {
                            it.selected.value
                        }.id,
                        message = message.text.value.text,
                        rooms = rooms.value.filter { it.selected.value }.map { it.roomId },
                        dryRun = dryRun
                    ).also { messageCount ->
                        manageSendMessageErrors(result = messageCount) {
                            context.getString(R.string.adminchildcare_send_message_error_sending_parents)
                        }
                            .takeIf { it }
                            ?.run {
                                messageCount as Success<MessageCount>
                                if (dryRun) {
                                    when {
                                        messageCount.result.sms == 0 &&
                                            messageCount.result.email == 0 -> context.getString(R.string.adminchildcare_send_message_count_no_parents)

                                        messageCount.result.sms == 0 -> context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_emails_only,
                                            messageCount.result.email,
                                            messageCount.result.email
                                        )

                                        messageCount.result.email == 0 -> context.resources.getQuantityString(
                                            R.plurals.adminchildcare_send_message_count_sms_only,
                                            messageCount.result.sms,
                                            messageCount.result.sms
                                        )

                                        messageCount.result.email != 0 &&
                                            messageCount.result.sms != 0 ->
                                            context.getString(
                                                R.string.adminchildcare_send_message_count_sms_email,
                                                context.resources.getQuantityString(
                                                    R.plurals.adminchildcare_send_message_count_sms_email_sms,
                                                    messageCount.result.sms,
                                                    messageCount.result.sms
                                                ),
                                                context.resources.getQuantityString(
                                                    R.plurals.adminchildcare_send_message_count_sms_email_email,
                                                    messageCount.result.email,
                                                    messageCount.result.email
                                                )
                                            )

                                        else -> null
                                    }?.let { message ->
                                        confirmationMessage.value = message
                                        openConfirmationDialog.value = true
                                    }
                                } else {
                                    if (messageCount.result.sms + messageCount.result.email > 0) {
                                        onSuccess()
                                    }
                                }
                            }
                    }
                }
                return
            }
            if (sendForTesting.value) {
                // No counts are fetched for a test; the dialog shows a fixed confirmation string.
                if (dryRun) {
                    confirmationMessage.value =
                        context.getString(R.string.adminchildcare_send_message_confirm_test_message)
                    openConfirmationDialog.value = true
                } else {
                    launchLoading(scope = this, loading = saving) {
                        // This branch only runs with dryRun false, so the use case always receives
                        // false here.
                        doSendTest(
                            childcareId = childcares.value.first {
                                it.selected.value
                            }.id,
                            message = message.text.value.text,
                            to = testingFieldTo.text.value.text,
                            dryRun = dryRun
                        ).also {
                            manageSendMessageErrors(result = it) {
                                context.getString(R.string.adminchildcare_send_message_error_sending_test)
                            }
                                .takeIf { it }
                                ?.run {
                                    // The test path has no counts to check, so onSuccess follows
                                    // any result the error handler accepts.
                                    onSuccess()
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears all earlier errors first so fixed fields lose stale messages. It then checks every
     * rule without stopping early, so each failing field shows its error at once.
     */
    override fun isFormValid(): Boolean {
        message.clearErrors()
        testingFieldTo.clearErrors()
        roomsSelectionError.value = null
        recipientSelectionError.value = null

        // The message must be non-blank and at most 320 characters: 320 passes, while 321 gets the
        // too-long error.
        var hasError = if (message.isBlank()) {
            message.isError.value = true
            message.supportingText.value =
                context.getString(R.string.adminchildcare_send_message_error_message_mandatory)
            true
        } else if (message.text.value.text.length > 320) {
            message.isError.value = true
            message.supportingText.value =
                context.getString(R.string.adminchildcare_send_message_error_message_too_long)
            true
        } else {
            false
        }

        // At least one recipient type must be chosen. The select methods allow all three to be
        // off, so this check is what catches that case.
        if (!sendForTesting.value && !sendToParents.value && !sendToTeachers.value) {
            recipientSelectionError.value =
                context.getString(R.string.adminchildcare_send_message_error_recipient_mandatory)
            hasError = true
        }

        // Parents need at least one checked room.
        if (sendToParents.value && rooms.value.none { it.selected.value }) {
            roomsSelectionError.value =
                context.getString(R.string.adminchildcare_send_message_error_no_room_selected)
            hasError = true
        }

        // A blank test recipient is always rejected. The email format check applies only without
        // the SMS privilege, so with it, a non-email value such as a phone number passes.
        if (sendForTesting.value && testingFieldTo.isBlank()) {
            testingFieldTo.isError.value = true
            testingFieldTo.supportingText.value =
                context.getString(R.string.adminchildcare_send_message_error_test_recipient_mandatory)
            hasError = true
        } else if (sendForTesting.value &&
            !sendSMSPrivilege.value &&
            testingFieldTo.isInvalidEmail()
        ) {
            testingFieldTo.isError.value = true
            testingFieldTo.supportingText.value =
                context.getString(R.string.adminchildcare_send_message_error_test_recipient_email_invalid)
            hasError = true
        }

        return !hasError
    }

    /**
     * Choosing a recipient clears the other two; unchoosing it clears only itself, which can leave
     * no recipient at all.
     */
    override fun selectTeachersRecipient(selected: Boolean) {
        sendToTeachers.value = selected
        if (selected) {
            sendForTesting.value = false
            sendToParents.value = false
        }
    }

    override fun selectParentsRecipient(selected: Boolean) {
        sendToParents.value = selected
        if (selected) {
            sendToTeachers.value = false
            sendForTesting.value = false
        }
    }

    override fun selectTestingRecipient(selected: Boolean) {
        sendForTesting.value = selected
        if (selected) {
            sendToParents.value = false
            sendToTeachers.value = false
        }
    }

    /**
     * Reads the first emission for the childcare, with null treated as empty, sorts by name and
     * replaces any earlier list with one where every room is selected.
     */
    private suspend fun loadRooms(selectedChildcareId: Long) {
        getRooms(childcareId = selectedChildcareId).first().orEmpty().apply {
            rooms.value =
                this.sortedBy { it.name }
                    .map {
                        ChildcareSendMessageViewRoom(
                            roomId = it.id,
                            label = it.name,
                            selected = mutableStateOf(true)
                        )
                    }
        }
    }

    /**
     * Picking the childcare that is already selected does nothing, so the form is not cleared
     * needlessly.
     */
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        if (!childcare.selected.value) {
            // Rewrites every flag so only the entry with the chosen id stays selected.
            childcares.value.forEach {
                it.selected.value = it.id == childcare.id
            }

            // Cancels a switch still in progress before starting the new one.
            selectChildcareJob?.cancel()
            selectChildcareJob = viewModelScope.launch {
                // Clears the text fields before the privilege and rooms of the new childcare are
                // loaded.
                clearForm()
                sendSMSPrivilege.value = privileges(childcare.id).first().has(Privilege.SEND_SMS)
                loadRooms(childcare.id)
            }
        }
    }

    /**
     * Recipient flags and recipientSelectionError are left as they are, so the chosen recipient
     * type carries over to the new childcare.
     */
    private fun clearForm() {
        testingFieldTo.clear()
        message.clear()
        roomsSelectionError.value = null
    }

    /**
     * Hands the result to manageErrors with a handler that calls unknownErrorDefaultBehaviour;
     * unknownError is evaluated only when that handler runs, and the Boolean from manageErrors is
     * returned as is.
     */
    private fun manageSendMessageErrors(result: Result<*>, unknownError: () -> String): Boolean =
        result.manageErrors {
            unknownErrorDefaultBehaviour(context, unknownError())
        }
}
