/*
 * Backs the screen that creates a new room or edits an existing one in a childcare, depending on
 * the room id in the route. On start it loads the childcare and, when editing, the room, then
 * fills Compose state holders for name and ratio and, when the childcare has no common login for
 * rooms, for per-room email and password. updateRoom checks the fields locally, then calls the
 * update, create or confirmation-code use case. manageRoomErrors turns failure labels into field
 * errors, a duplicate-email prompt or a toast, and any success pops the back stack. A successful
 * confirmation mail puts the form into code-entry mode by nulling the name, ratio and password
 * holders.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.CreateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareRoomNav
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ViewRoom
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Every field is exposed as the same MutableState instance through the interface getters, so the
 * screen and this class share one state. A null holder marks a field that validation and
 * submission skip.
 */
@HiltViewModel
class AdminRoomsRoomViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext val context: Context,
    private val getRoom: GetOneRoomUseCase,
    private val updateOneRoom: UpdateRoomUseCase,
    private val createRoom: CreateRoomUseCase,
    private val getChildcare: GetChildcareUseCase,
    private val deleteOneRoom: DeleteRoomUseCase,
    private val sendUseUserForRoomLoginConfirmation: SendUseUserForRoomLoginConfirmationUseCase,
    private val confirmUseUserForRoomLoginUseCase: ConfirmUseUserForRoomLoginUseCase,
) : ViewModel(), IAdminRoomsRoomViewModel {
    /**
     * roomId is the literal "new" when creating; any other value is parsed with toLong in init.
     */
    private val childCareId = ScreenChildcareRoomNav.extractchildCareId(savedStateHandle)
    private val roomId = ScreenChildcareRoomNav.extractRoomId(savedStateHandle)

    /**
     * Stays null until init has loaded its data. While it is null, validateRoomUpdate returns
     * false, so updateRoom does nothing, and deleteRoom does nothing either. The CreateViewRoom or
     * UpdateViewRoom subtype picks the branch in updateRoom, deleteRoom and manageRoomErrors.
     */
    private val displayedRoom: MutableState<ViewRoom?> = mutableStateOf(null)
    override fun getDisplayedRoom() = displayedRoom

    private val name: MutableState<TextFieldValueHolder?> = mutableStateOf(TextFieldValueHolder())
    override fun getName() = name

    /**
     * Starts at 10, which is also the value submitted when the text is not an integer.
     */
    private val ratio: MutableState<TextFieldValueHolder?> = mutableStateOf(TextFieldValueHolder(10))
    override fun getRatio() = ratio

    /**
     * email, pwd and confirmPwd stay null unless init finds that the childcare has no common login
     * for rooms.
     */
    private val email: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override fun getEmail() = email

    private val pwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override fun getPwd() = pwd

    private val confirmPwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override fun getConfirmPwd() = confirmPwd

    /**
     * Becomes non-null only after a confirmation mail is sent successfully; while it is set,
     * submitting a new room confirms the code instead of creating the room.
     */
    private val confirmationCode: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    override fun getConfirmationCode() = confirmationCode


    /**
     * Raised when creating a room fails with ROOM_DUPLICATED_EMAIL, and lowered by both cancel and
     * send.
     */
    private val askSendMailConfirmationForUsingUserLoginForRoomLogin: MutableState<Boolean> = mutableStateOf(false)
    override fun getAskSendMailConfirmationForUsingUserLoginForRoomLogin() =
        askSendMailConfirmationForUsingUserLoginForRoomLogin

    init {
        viewModelScope.launch {
            val childcare = getChildcare(childCareId)
            // Create room
            if (roomId == "new") {
                displayedRoom.value = CreateViewRoom
                // A null childcare also takes this branch, so the per-room login fields are
                // created in that case too.
                if (childcare?.commonLoginForRooms == null) {
                    email.value = TextFieldValueHolder()
                    pwd.value = TextFieldValueHolder()
                    confirmPwd.value = TextFieldValueHolder()
                }
            } else {
                // Update room
                getRoom(childCareId, roomId.toLong())?.let { room ->
                    name.value?.clear()
                    // The holder is cleared before its text is replaced, so errors from earlier
                    // input are reset.
                    name.value?.text?.value = TextFieldValue(room.name)
                    ratio.value?.clear()
                    ratio.value?.text?.value = TextFieldValue(room.ratio.toString())
                    if (childcare?.commonLoginForRooms == null) {
                        email.value = TextFieldValueHolder().apply {
                            text.value = TextFieldValue(room.email ?: "")
                        }
                        // Editing starts with a blank password and never creates confirmPwd, so
                        // the password-match check in validation only applies to creation.
                        pwd.value = TextFieldValueHolder().apply {
                            text.value = TextFieldValue("")
                        }
                    }
                    // Set after the fields are filled. If getRoom returns null, displayedRoom
                    // stays null and the screen cannot submit or delete.
                    displayedRoom.value = UpdateViewRoom(room.id, room.name, room.ratio, room.email)
                }
            }
        }
    }

    /**
     * Acts only on an existing room and leaves the screen only when manageRoomErrors reports
     * success.
     */
    override fun deleteRoom(nav: BCNavController) {
        viewModelScope.launch {
            val room = displayedRoom.value
            if (room is UpdateViewRoom) {
                if (manageRoomErrors(deleteOneRoom(childCareId, room.id)) { context.getString(R.string.adminchildcare_room_error_deletion) }) {
                    nav.popBackStack()
                }
            }
        }
    }

    override fun updateRoom(nav: BCNavController) {
        // Validation runs on the calling thread before any coroutine starts, so field errors show
        // at once and a failure sends nothing.
        if (validateRoomUpdate()) {
            viewModelScope.launch {
                val ok = when (val room = displayedRoom.value) {
                    is UpdateViewRoom -> manageRoomErrors(
                        updateOneRoom(
                            childCareId,
                            Room(
                                id = room.id,
                                name = name.value!!.text.value.text,
                                email = email.value?.text?.value?.text,
                                pwd = pwd.value?.text?.value?.text,
                                ratio = kotlin.runCatching {
                                    // A blank ratio passes validation but fails toInt here, so ""
                                    // is sent as 10, while "12" is sent as 12.
                                    ratio.value!!.text.value.text.toInt()
                                }.getOrDefault(10)
                            )
                        )
                    ) { context.getString(R.string.adminchildcare_room_error_update_room) }

                    is CreateViewRoom -> if (confirmationCode.value != null) {
                        // In code-entry mode the name, ratio and password holders are null, so
                        // only the email and the typed code are sent.
                        manageRoomErrors(
                            confirmUseUserForRoomLoginUseCase(childCareId, email.value!!.text.value.text, confirmationCode.value!!.text.value.text)
                        ) { context.getString(R.string.adminchildcare_room_error_confirmation_code) }
                    } else {
                        // With a common login for rooms, email and pwd are null here and are
                        // passed as null.
                        manageRoomErrors(
                            createRoom(
                                childCareId,
                                name.value!!.text.value.text,
                                email.value?.text?.value?.text,
                                pwd.value?.text?.value?.text,
                                kotlin.runCatching {
                                    ratio.value!!.text.value.text.toInt()
                                }.getOrDefault(10),
                            )
                        ) { context.getString(R.string.adminchildcare_room_creation_room) }
                    }

                    null -> true
                }
                if (ok) {
                    nav.popBackStack()
                }
            }
        }
    }

    override fun cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin() {
        // Only hides the prompt; the form stays in room-creation mode.
        askSendMailConfirmationForUsingUserLoginForRoomLogin.value = false
    }

    override fun sendMailConfirmationForUsingUserLoginForRoomLogin() {
        askSendMailConfirmationForUsingUserLoginForRoomLogin.value = false
        viewModelScope.launch {
            // Hides the prompt before sending, so it stays closed whether or not the send
            // succeeds.
            val result = sendUseUserForRoomLoginConfirmation(childCareId, email.value!!.text.value.text)
            if (result is Failure) {
                Toast.makeText(
                    context,
                    context.getString(R.string.adminchildcare_room_error_sending_confirmation_mail),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Nulling these holders makes validation skip name, ratio and password and sends
                // the next updateRoom down the confirmation branch.
                confirmationCode.value = TextFieldValueHolder()
                pwd.value = null
                confirmPwd.value = null
                name.value = null
                ratio.value = null
            }
        }
    }

    /*
        Return:
            - true if success
            - false on error
    */
    private fun manageRoomErrors(result: Result<*>, unknownError: () -> String): Boolean =
        when (result) {
            is Success -> true
            is RalmelorFailure -> when (result.message.label) {
                "ROOM_DUPLICATED_EMAIL" -> {
                    // During creation a duplicate email opens the prompt offering to confirm the
                    // existing login by mail; during editing it only flags the email field.
                    if (displayedRoom.value.let { it is CreateViewRoom }) {
                        // Room being created
                        askSendMailConfirmationForUsingUserLoginForRoomLogin.value = true
                    } else {
                        email.value?.let {
                            it.isError.value = true
                            it.supportingText.value = context.getString(R.string.adminchildcare_room_email_not_available)
                        }
                    }
                    false
                }

                "ROOM_WRONG_PASSWORD_LENGTH" -> {
                    // With a common login pwd is null, so this label changes no field and only
                    // returns false.
                    pwd.value?.let {
                        it.isError.value = true
                        it.supportingText.value = context.getString(R.string.adminchildcare_room_password_is_too_long)
                    }
                    false
                }

                "ROOM_PASSWORD_MANDATORY" -> {
                    pwd.value?.let {
                        it.isError.value = true
                        it.supportingText.value = context.getString(R.string.adminchildcare_room_password_is_mandatory)
                    }
                    false
                }

                "ROOM_INVALID_CONFIRMATION_CODE" -> {
                    // The confirmation code is not checked locally, so this server label is the
                    // only way the code field gets an error.
                    confirmationCode.value?.let {
                        it.isError.value = true
                        it.supportingText.value = context.getString(R.string.adminchildcare_room_wrong_confirmation_code)
                    }
                    false
                }

                else -> {
                    // unknownError is a lambda, so its message string is only looked up on the
                    // paths that show a toast.
                    Toast.makeText(context, unknownError(), Toast.LENGTH_SHORT).show()
                    false
                }
            }

            is GlobalFailure -> {
                Toast.makeText(context, unknownError(), Toast.LENGTH_SHORT).show()
                false
            }
        }

    /*
        Return:
            - true if valid data
            - false otherwise
    */
    private fun validateRoomUpdate(): Boolean {
        val room = displayedRoom.value
        // Stays false when no room is displayed yet.
        var ok = false
        if (room != null) {
            // Errors are cleared first so that each call reflects only the current input.
            name.value?.clearErrors()
            ratio.value?.clearErrors()
            email.value?.clearErrors()
            pwd.value?.clearErrors()
            confirmPwd.value?.clearErrors()
            confirmationCode.value?.clearErrors()

            // Outside code-entry mode name and ratio are never nulled, so the !! calls hold; in
            // code-entry mode both checks are skipped.
            if (confirmationCode.value == null) {
                name.value!!.let {
                    if (it.text.value.text.isBlank()) {
                        it.isError.value = true
                        it.supportingText.value = context.getString(R.string.adminchildcare_room_name_is_mandatory)
                    }
                }
                // Blank is allowed, "12" passes, while "1.5" or "abc" fail toInt and mark the
                // field.
                ratio.value!!.let { ratioTxt ->
                    if (ratioTxt.text.value.text.isNotBlank()) {
                        kotlin.runCatching {
                            ratioTxt.text.value.text.toInt()
                        }.onFailure {
                            ratioTxt.isError.value = true
                            ratioTxt.supportingText.value = context.getString(R.string.adminchildcare_room_ratio_integer)
                        }
                    }
                }
            }
            // Runs whenever an email holder exists, including code-entry mode, where email is the
            // only field checked.
            email.value?.let {
                if (it.text.value.text.isBlank()) {
                    it.isError.value = true
                    it.supportingText.value = context.getString(R.string.adminchildcare_room_email_is_mandatory)
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(it.text.value.text).matches()) {
                    it.isError.value = true
                    it.supportingText.value = context.getString(R.string.gift_card_purchase_validation_email_format)
                }
            }
            // A password is required only when creating; on edit a blank password passes and is
            // sent as "".
            pwd.value?.let { pwdTxt ->
                if (room is CreateViewRoom) {
                    if (pwdTxt.text.value.text.isBlank()) {
                        pwdTxt.isError.value = true
                        pwdTxt.supportingText.value = context.getString(R.string.adminchildcare_room_password_is_mandatory)
                    } else {
                        // On a mismatch, both password fields are marked.
                        confirmPwd.value?.let {
                            if (it.text.value.text != pwdTxt.text.value.text) {
                                pwdTxt.isError.value = true
                                pwdTxt.supportingText.value = context.getString(R.string.adminchildcare_room_passwords_do_not_match)

                                it.isError.value = true
                                it.supportingText.value = context.getString(R.string.adminchildcare_room_passwords_do_not_match)
                            }
                        }
                    }
                }
            }
            // confirmationCode is left out of this list, so its errors never block submission.
            ok = listOf(name.value, ratio.value, email.value, pwd.value, confirmPwd.value).none {
                it != null && it.isError.value
            }
        }
        return ok
    }
}
