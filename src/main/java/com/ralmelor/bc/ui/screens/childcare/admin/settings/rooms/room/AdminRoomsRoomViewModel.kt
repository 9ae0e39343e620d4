/*
 * Drives the admin screen that creates or edits a single room of a childcare, keeping every form
 * field in Compose MutableState holders that the UI observes. The init coroutine loads the
 * childcare and, when editing, the room, then fills the holders. A holder left null is not part of
 * the current form, and validation skips it. updateRoom validates and then sends the form to the
 * update, create or confirm-code use case. manageRoomErrors turns known failure labels into field
 * errors or into the dialog flag. A confirmation mail that sends without failure switches the form
 * into confirmation-code mode.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room

import android.content.Context
import android.util.Patterns

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.rooms.ConfirmUseUserForRoomLoginUseCase
import com.ralmelor.bc.business.childcares.rooms.CreateRoomUseCase
import com.ralmelor.bc.business.childcares.rooms.DeleteRoomUseCase
import com.ralmelor.bc.business.childcares.rooms.GetOneRoomUseCase
import com.ralmelor.bc.business.childcares.rooms.SendUseUserForRoomLoginConfirmationUseCase
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomUseCase
import com.ralmelor.bc.dao.Failure
import com.ralmelor.bc.dao.GlobalFailure
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.CreateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewRoom
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class AdminRoomsRoomViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getRoom: GetOneRoomUseCase,
    private val updateOneRoom: UpdateRoomUseCase,
    private val createRoom: CreateRoomUseCase,
    private val getChildcare: GetChildcareUseCase,
    private val deleteOneRoom: DeleteRoomUseCase,
    private val sendUseUserForRoomLoginConfirmation: SendUseUserForRoomLoginConfirmationUseCase,
    private val confirmUseUserForRoomLoginUseCase: ConfirmUseUserForRoomLoginUseCase,
    private val toast: IToastHandler,
    nav: ScreenChildcareRoomNav,
) : ViewModel(), IAdminRoomsRoomViewModel {
    /**
     * Holds either the literal "new", which means creation mode, or a room id that init parses as
     * a Long.
     */
    private val childCareId = nav.extractchildCareId(savedStateHandle)
    private val roomId = nav.extractRoomId(savedStateHandle)

    /**
     * Wraps the application context again on every access, so each getString call resolves through
     * the wrapper at the moment it runs.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Stays null until the init coroutine has set it. While it is null, validateRoomUpdate returns
     * false and deleteRoom does nothing.
     */
    override val displayedRoom: MutableState<ViewRoom?> = mutableStateOf(null)
    override val name: MutableState<TextFieldValueHolder?> = mutableStateOf(TextFieldValueHolder())
    override val ratio: MutableState<TextFieldValueHolder?> = mutableStateOf(TextFieldValueHolder(10))
    /**
     * The email, pwd and confirmPwd holders are created only when the childcare has no common
     * login for rooms. confirmationCode gets a holder only after a confirmation mail has been
     * sent.
     */
    override val email: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override val pwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override val confirmPwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override val confirmationCode: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    /**
     * manageRoomErrors sets this to true when creation fails with ROOM_DUPLICATED_EMAIL. Both the
     * cancel method and the send method reset it to false.
     */
    override val askSendMailConfirmationForUsingUserLoginForRoomLogin: MutableState<Boolean> = mutableStateOf(false)

    override val saving: MutableState<Boolean> = mutableStateOf(false)

    init {
        viewModelScope.launch {
            val childcare = getChildcare(childCareId)

            if (roomId == "new") {
                displayedRoom.value = CreateViewRoom
                // This branch also runs when getChildcare returns null, and then the per-room
                // credential fields are shown.
                if (childcare?.commonLoginForRooms == null) {
                    email.value = TextFieldValueHolder()
                    pwd.value = TextFieldValueHolder()
                    confirmPwd.value = TextFieldValueHolder()
                }
            } else {
                // If no room comes back, displayedRoom stays null, so no save can pass validation.
                val room = getRoom(childCareId, roomId.toLong())

                if (room != null) {
                    // The holders created at construction are reused here and cleared before the
                    // loaded values are written into them.
                    name.value?.apply {
                        clear()
                        text.value = TextFieldValue(room.name)
                    }
                    ratio.value?.apply {
                        clear()
                        text.value = TextFieldValue(room.ratio.toString())
                    }
                    // Edit mode gets an empty pwd holder and no confirmPwd holder.
                    // validateRoomUpdate checks passwords only for CreateViewRoom, so any password
                    // passes when editing.
                    if (childcare?.commonLoginForRooms == null) {
                        email.value = TextFieldValueHolder().apply {
                            text.value = TextFieldValue(room.email ?: "")
                        }
                        pwd.value = TextFieldValueHolder().apply {
                            text.value = TextFieldValue("")
                        }
                    }
                    displayedRoom.value = UpdateViewRoom(room.id, room.name, room.ratio, room.email)
                }
            }
        }
    }

    /**
     * Works only on a room that already exists, and leaves the screen only when the deletion
     * result is Success.
     */
    override fun deleteRoom(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            val room = displayedRoom.value as? UpdateViewRoom ?: return@launch
            manageRoomErrors(deleteOneRoom.invoke(childCareId, room.id)) {
                context.getString(R.string.adminchildcare_room_error_deletion)
            }.also { success ->
                if (success) {
                    nav.popBackStack()
                }
            }
        }
    }

    override fun updateRoom(nav: AdminChildcareNavController) {
        // Validation runs synchronously, before the loading coroutine starts. Because it fails, it
        // also blocks saves while no room is loaded.
        if (!validateRoomUpdate()) return
        launchLoading(saving) {
            val success = when (val roomToUpdate = displayedRoom.value) {
                is UpdateViewRoom -> {
                    // The ratio keeps only the text before a "/". For example, "3/1" becomes 3,
                    // and text that cannot be parsed, such as "abc" or "", falls back to 10.
                    val newRoom = Room(
                        roomToUpdate.id,
                        name.value!!.text.value.text,
                        runCatching { ratio.value!!.text.value.text.substringBefore("/").toInt() }.getOrDefault(10),
                        email.value?.text?.value?.text,
                        pwd.value?.text?.value?.text,
                    )
                    manageRoomErrors(updateOneRoom.invoke(childCareId, newRoom)) {
                        context.getString(R.string.adminchildcare_room_error_update_room)
                    }
                }
                is CreateViewRoom -> {
                    // A non-null confirmationCode means the confirmation mail was sent. The save
                    // then confirms the use of the existing user's login for this room by sending
                    // the email and the code, instead of creating the room.
                    if (confirmationCode.value != null) {
                        manageRoomErrors(
                            confirmUseUserForRoomLoginUseCase.invoke(
                                childCareId,
                                email.value!!.text.value.text,
                                confirmationCode.value!!.text.value.text,
                            )
                        ) {
                            context.getString(R.string.adminchildcare_room_error_confirmation_code)
                        }
                    } else {
                        // A ROOM_DUPLICATED_EMAIL failure here raises the dialog flag rather than
                        // a field error, so the user can choose to send a confirmation mail.
                        manageRoomErrors(
                            createRoom(
                                childCareId,
                                name.value!!.text.value.text,
                                email.value?.text?.value?.text,
                                pwd.value?.text?.value?.text,
                                runCatching {
                                    ratio.value!!.text.value.text.substringBefore("/").toInt()
                                }.getOrDefault(10),
                            )
                        ) {
                            context.getString(R.string.adminchildcare_room_creation_room)
                        }
                    }
                }

                null -> true
            }

            if (success) {
                nav.popBackStack()
            }
        }
    }

    override fun cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin() {
        // Only hides the dialog. The form stays in normal creation mode.
        askSendMailConfirmationForUsingUserLoginForRoomLogin.value = false
    }

    /**
     * Hides the dialog first, then sends the mail for the current email; a null email holder here
     * throws.
     */
    override fun sendMailConfirmationForUsingUserLoginForRoomLogin() {
        askSendMailConfirmationForUsingUserLoginForRoomLogin.value = false
        viewModelScope.launch {
            sendUseUserForRoomLoginConfirmation.invoke(childCareId, email.value!!.text.value.text).also { result ->
                if (result is Failure) {
                    toast.error(context.getString(R.string.adminchildcare_room_error_sending_confirmation_mail))
                } else {
                    // Switches the form into confirmation-code mode. Name, ratio and the password
                    // holders become null and only email is kept, so the next updateRoom takes the
                    // confirm branch and validation skips the name and ratio checks.
                    confirmationCode.value = TextFieldValueHolder()
                    pwd.value = null
                    confirmPwd.value = null
                    name.value = null
                    ratio.value = null
                }
            }
        }
    }

    /**
     * Returns true only for Success. Known failure labels mark the matching field and return false
     * without a toast. Unknown labels and GlobalFailure show a toast whose text is built lazily by
     * unknownError.
     */
    private fun manageRoomErrors(result: Result<*>, unknownError: () -> String): Boolean {
        return when (result) {
            is Success -> true
            is RalmelorFailure -> when (result.message.label) {
                "ROOM_DUPLICATED_EMAIL" -> if (displayedRoom.value is CreateViewRoom) {
                    askSendMailConfirmationForUsingUserLoginForRoomLogin.value = true
                    false
                } else {
                    email.value?.isError?.value = true
                    email.value?.supportingText?.value = context.getString(R.string.adminchildcare_room_email_not_available)
                    false
                }
                "ROOM_WRONG_PASSWORD_LENGTH" -> {
                    // The `?.` calls make this a no-op when the holder is null, for example after
                    // the switch to confirmation mode.
                    pwd.value?.isError?.value = true
                    pwd.value?.supportingText?.value = context.getString(R.string.adminchildcare_room_password_is_too_long)
                    false
                }
                "ROOM_PASSWORD_MANDATORY" -> {
                    pwd.value?.isError?.value = true
                    pwd.value?.supportingText?.value = context.getString(R.string.adminchildcare_room_password_is_mandatory)
                    false
                }
                "ROOM_INVALID_CONFIRMATION_CODE" -> {
                    confirmationCode.value?.isError?.value = true
                    confirmationCode.value?.supportingText?.value = context.getString(R.string.adminchildcare_room_wrong_confirmation_code)
                    false
                }
                else -> {
                    toast.error(unknownError())
                    false
                }
            }
            is GlobalFailure -> {
                toast.error(unknownError())
                false
            }
        }
    }

    /**
     * Clears all errors first, so only the problems found in this pass remain visible. It then
     * checks each non-null field and returns false if any checked holder is flagged.
     */
    private fun validateRoomUpdate(): Boolean {
        val room = displayedRoom.value ?: return false

        name.value?.clearErrors()
        ratio.value?.clearErrors()
        email.value?.clearErrors()
        pwd.value?.clearErrors()
        confirmPwd.value?.clearErrors()
        confirmationCode.value?.clearErrors()

        // Outside confirmation-code mode, name and ratio are non-null, because only the
        // confirmation-mail send method sets them to null.
        if (confirmationCode.value == null) {
            name.value!!.apply {
                if (text.value.text.isBlank()) {
                    isError.value = true
                    supportingText.value = context.getString(R.string.adminchildcare_room_name_is_mandatory)
                }
            }

            ratio.value!!.apply {
                // A blank ratio is accepted, and the save then falls back to 10.
                if (text.value.text.isNotBlank()) {
                    runCatching {
                        text.value.text.substringBefore("/").toInt()
                    }.onFailure {
                        isError.value = true
                        supportingText.value = context.getString(R.string.adminchildcare_room_ratio_integer)
                    }
                }
            }
        }

        email.value?.apply {
            when {
                text.value.text.isBlank() -> {
                    isError.value = true
                    supportingText.value = context.getString(R.string.adminchildcare_room_email_is_mandatory)
                }
                // Uses the Android platform email pattern. Blank text is reported as mandatory
                // before this format check runs.
                !Patterns.EMAIL_ADDRESS.matcher(text.value.text).matches() -> {
                    isError.value = true
                    supportingText.value = context.getString(R.string.gift_card_purchase_validation_email_format)
                }
            }
        }
        pwd.value?.apply {
            // Password rules apply only when creating a room. Edit mode falls to the else branch.
            when (room) {
                is CreateViewRoom -> when {
                    text.value.text.isBlank() -> {
                        isError.value = true
                        supportingText.value = context.getString(R.string.adminchildcare_room_password_is_mandatory)
                    }
                    // The mismatch test runs only when a confirmPwd holder exists. A mismatch
                    // marks both fields, so both show the message.
                    confirmPwd.value?.let { it.text.value.text != text.value.text } == true -> {
                        isError.value = true
                        supportingText.value = context.getString(R.string.adminchildcare_room_passwords_do_not_match)
                        confirmPwd.value?.let {
                            it.isError.value = true
                            it.supportingText.value = context.getString(R.string.adminchildcare_room_passwords_do_not_match)
                        }
                    }
                }
                else -> {}
            }
        }

        // confirmationCode is not checked here. Its errors come only from the server label in
        // manageRoomErrors.
        if (name.value?.isError?.value == true) return false
        if (ratio.value?.isError?.value == true) return false
        if (email.value?.isError?.value == true) return false
        if (pwd.value?.isError?.value == true) return false
        if (confirmPwd.value?.isError?.value == true) return false
        return true
    }
}
