/*
 * Backs an admin screen that sets how a childcare's rooms log in: either one shared email and
 * password for all rooms, or separate credentials per room. loadRooms fills the Compose state with
 * the childcare and its rooms, and editing a room should follow it because the local
 * duplicate-email check reads that list. switchCommonLogin and saveConfiguration drive the
 * shared-login path through the common-login use case. updateRoom opens a per-room form that
 * checkUpdateAndClose validates and submits. Validation results and server failure labels are
 * written onto the form field holders as an error flag plus a message, and other failures show a
 * short toast.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import android.content.Context
import android.util.Patterns
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomUseCase
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomsCommonLoginUseCase
import com.ralmelor.bc.dao.Failure
import com.ralmelor.bc.dao.GlobalFailure
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChangeMeanOfLogin
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ViewChildcare
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Each use case is invoked like a function, and the result types Success, RalmelorFailure and
 * GlobalFailure are told apart by type checks on the returned value.
 */
class AdminRoomsMeanOfLoginViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val getRooms: GetRoomsUseCase,
    private val doUpdateRoom: UpdateRoomUseCase,
    private val getChildcare: GetChildcareUseCase,
    private val updateCommonLogin: UpdateRoomsCommonLoginUseCase,
) : ViewModel(), IAdminRoomsMeanOfLoginViewModel {

    /**
     * Read once from the navigation arguments when the view model is built, and passed unchanged
     * to every use case call.
     */
    override val childcareId: Long = ScreenChangeMeanOfLogin.extractChildcareId(savedStateHandle)

    /**
     * Stays null until updateRoom opens a form, and checkUpdateAndClose returns at once while it
     * is null.
     */
    override val updateRoom: MutableState<UpdateRoomAuth?> = mutableStateOf<UpdateRoomAuth?>(null)
    /**
     * Built only when loadRooms finds the childcare; if getChildcare returns null this stays null
     * and saving the shared login does nothing.
     */
    override val commonLogin: MutableState<CommonLoginAuth?> = mutableStateOf<CommonLoginAuth?>(null)
    override val rooms: MutableState<List<UpdateViewRoom>> = mutableStateOf<List<UpdateViewRoom>>(emptyList())
    override val childcare: MutableState<ViewChildcare?> = mutableStateOf<ViewChildcare?>(null)
    /**
     * Starts true when the loaded childcare already has a shared login, and decides which branch
     * saveConfiguration takes.
     */
    override val commonLoginChecked: MutableState<Boolean> = mutableStateOf<Boolean>(false)
    /**
     * Only the ROOM_IS_ADMIN_ROOM failure sets this, and nothing in this class clears it.
     */
    override val commonLoginError: MutableState<String?> = mutableStateOf<String?>(null)

    override val showBottomSheet: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The form is prefilled with the room's current email only; the password fields start from
     * fresh holders, so the admin must type a password again. onReady runs right after the state
     * is set, so the caller can show the sheet knowing the form exists.
     */
    override fun updateRoom(room: UpdateViewRoom, onReady: () -> Unit) {
        updateRoom.value = UpdateRoomAuth(
            room.id,
            room.name,
            room.ratio,
            TextFieldValueHolder().apply { text.value = TextFieldValue(text = room.email.orEmpty()) },
        )
        onReady()
    }

    override fun saveConfiguration(nav: BCNavController) {
        if (commonLoginChecked.value) {
            setConfigurationToCommonLogin(nav)
        } else {
            setConfigurationToSeparateLoginForRooms(nav)
        }
    }

    /**
     * Calling the common-login use case with a null email and null password is how the shared
     * login is removed; only Success leaves the screen.
     */
    private fun setConfigurationToSeparateLoginForRooms(nav: BCNavController) {
        viewModelScope.launch {
            val result = updateCommonLogin(childcareId, null, null)
            if (result is Success) {
                nav.popBackStack()
            } else if (result is Failure) {
                // A result that is neither Success nor Failure gets no feedback here.
                Toast.makeText(
                    context,
                    context.getString(R.string.adminchildcare_room_mean_of_login_error_update),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun setConfigurationToCommonLogin(nav: BCNavController) {
        // Email and password are checked in two separate blocks, so both fields can show an error
        // from one press instead of one at a time.
        var error = false
        commonLogin.value?.let { auth ->
            when {
                // Blank is tested before format, so an empty or all-space email gets the mandatory
                // message and not the format message.
                auth.email.text.value.text.isBlank() -> {
                    error = true
                    auth.email.isError.value = true
                    auth.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_is_mandatory)
                }
                !Patterns.EMAIL_ADDRESS.matcher(auth.email.text.value.text).matches() -> {
                    error = true
                    auth.email.isError.value = true
                    auth.email.supportingText.value = context.getString(R.string.gift_card_purchase_validation_email_format)
                }
                else -> {}
            }

            when {
                auth.password.text.value.text.isBlank() -> {
                    error = true
                    auth.password.isError.value = true
                    auth.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_password_is_mandatory)
                }
                // A mismatch marks both password fields, for example "abc1" against "abc2"; the
                // match is only checked once the first password is non-blank.
                auth.password.text.value.text != auth.confirmPassword.text.value.text -> {
                    error = true
                    auth.password.isError.value = true
                    auth.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                    auth.confirmPassword.isError.value = true
                    auth.confirmPassword.supportingText.value =
                        context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                }
                else -> {}
            }

            // Any local error stops here, before any call to the common-login use case.
            if (error) {
                return@let
            }

            viewModelScope.launch {
                val result = updateCommonLogin(
                    childcareId = childcareId,
                    email = auth.email.text.value.text,
                    password = auth.password.text.value.text
                )
                if (result is Success) {
                    nav.popBackStack()
                } else if (result is RalmelorFailure) {
                    // Each known label points at the field the admin has to change; the screen
                    // stays open because only Success pops the back stack.
                    when (result.message.label) {
                        "ROOM_DUPLICATED_EMAIL" -> {
                            auth.email.isError.value = true
                            auth.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_used)
                        }
                        "ROOM_NOT_ADMIN_OF_DAYCARE" -> {
                            auth.email.isError.value = true
                            auth.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_unavailble)
                        }
                        "ROOM_INVALID_AUTH" -> {
                            auth.email.isError.value = true
                            auth.email.supportingText.value =
                                context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_owned_enter_password)
                            auth.password.isError.value = true
                            auth.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_wrong_password)
                        }
                        "ROOM_IS_ADMIN_ROOM" -> {
                            // The switch is turned back off, and the error string is filled with
                            // the failure description passed twice, once for each of its two
                            // format arguments.
                            commonLoginChecked.value = false
                            commonLoginError.value = context.getString(
                                R.string.adminchildcare_room_mean_of_login_error_admin_in_rooms,
                                result.message.description,
                                result.message.description,
                            )
                        }
                        else -> {
                            Toast.makeText(
                                context,
                                context.getString(R.string.adminchildcare_room_mean_of_login_error_update),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else if (result is GlobalFailure) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.adminchildcare_room_mean_of_login_error_update),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Field checks run in order blank, already used by another room, then format; password checks
     * follow independently, and the update is sent only if all pass.
     */
    override fun checkUpdateAndClose(close: () -> Unit) {
        viewModelScope.launch {
            val update = updateRoom.value ?: return@launch
            var error = false
            when {
                update.email.text.value.text.isBlank() -> {
                    error = true
                    update.email.isError.value = true
                    update.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_is_mandatory)
                }
                rooms.value.any { it.email == update.email.text.value.text && it.id != update.roomId } -> {
                    error = true
                    update.email.isError.value = true
                    update.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_assigned)
                }
                !Patterns.EMAIL_ADDRESS.matcher(update.email.text.value.text).matches() -> {
                    error = true
                    update.email.isError.value = true
                    update.email.supportingText.value = context.getString(R.string.gift_card_purchase_validation_email_format)
                }
                else -> {}
            }

            when {
                update.password.text.value.text.isBlank() -> {
                    error = true
                    update.password.isError.value = true
                    update.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_password_is_mandatory)
                }
                update.password.text.value.text != update.confirmPassword.text.value.text -> {
                    error = true
                    update.password.isError.value = true
                    update.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                    update.confirmPassword.isError.value = true
                    update.confirmPassword.supportingText.value =
                        context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                }
                else -> {}
            }

            // On any validation error the sheet stays open and no request is made.
            if (error) {
                return@launch
            }

            // Only the two labels below keep the sheet open with a field error. Only Success writes
            // the new credentials into the local list and closes the sheet; any other failure shows
            // a toast and keeps the sheet open.
            when (val result = doUpdateRoom(
                childcareId = childcareId,
                room = Room(
                    id = update.roomId,
                    name = update.name,
                    ratio = update.ratio,
                    email = update.email.text.value.text,
                    password = update.password.text.value.text,
                ),
            )) {
                is Success -> validateAndCloseRoomUpdate(update, close)
                is GlobalFailure -> {
                    // GlobalFailure gets only the generic toast, with no field marked.
                    Toast.makeText(
                        context,
                        context.getString(R.string.adminchildcare_room_mean_of_login_error_update),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                is RalmelorFailure -> {
                    // Server-side labels repeat the local checks, covering cases the local list
                    // did not catch.
                    when (result.message.label) {
                        "ROOM_DUPLICATED_EMAIL" -> {
                            update.email.isError.value = true
                            update.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_assigned)
                        }
                        "ROOM_PASSWORD_MANDATORY" -> {
                            update.password.isError.value = true
                            update.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_password_is_mandatory)
                        }
                        else -> {
                            Toast.makeText(
                                context,
                                context.getString(R.string.adminchildcare_room_mean_of_login_error_update),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Patches the local list in place of a reload, so the screen shows the saved email and
     * password without another fetch. The sheet closes only after that.
     */
    private fun validateAndCloseRoomUpdate(updateRoom: UpdateRoomAuth, close: () -> Unit) {
        // Only the room whose id matches changes; every other element is kept as the same object.
        rooms.value = rooms.value.map {
            if (it.id == updateRoom.roomId) {
                // New credentials; the two following fields are reset to false and null
                it.copy(
                    it.id,
                    it.name,
                    it.ratio,
                    updateRoom.email.text.value.text,
                    updateRoom.password.text.value.text,
                    false,
                    null,
                )
            } else {
                // Rooms that were not edited pass through untouched.
                it
            }
        }
        // Called only from the Success branch, so a failed save never closes the sheet.
        close()
    }

    /**
     * The childcare state becomes null when the use case returns null; otherwise the flag and the
     * shared-login form are set from it. The rooms are reloaded in both cases.
     */
    override fun loadRooms() {
        viewModelScope.launch {
            childcare.value = getChildcare(childcareId)?.let { childcare ->
                commonLoginChecked.value = childcare.commonLoginForRooms != null
                // The shared-login form starts with the stored shared email, or an empty field
                // when there is none; the password fields start empty.
                commonLogin.value = CommonLoginAuth(
                    TextFieldValueHolder().apply { text.value = TextFieldValue(childcare.commonLoginForRooms.orEmpty()) },
                )
                ViewChildcare(childcare.commonLoginForRooms, childcare.pincodeForTeachers)
            }
            reloadRooms()
        }
    }

    /**
     * Turning the shared login off needs the server to clear it first, so the flag flips only on
     * Success. Turning it on only flips the flag; nothing is saved until saveConfiguration.
     */
    override fun switchCommonLogin() {
        if (commonLoginChecked.value) {
            viewModelScope.launch {
                val result = updateCommonLogin(childcareId, null, null)
                if (result is Success) {
                    // Runs only when the flag was true, so it always sets it to false.
                    commonLoginChecked.value = !commonLoginChecked.value
                } else {
                    // Any result other than Success, including a RalmelorFailure, gives the same
                    // generic toast and leaves the switch on.
                    Toast.makeText(
                        context,
                        context.getString(R.string.adminchildcare_room_mean_of_login_error_update),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // Local only: the shared-login form keeps whatever values it already held.
            commonLoginChecked.value = !commonLoginChecked.value
        }
    }

    /**
     * Maps each room to its id, name, ratio and email, then sorts by name using the default string
     * comparison, which is case-sensitive.
     */
    private suspend fun reloadRooms() {
        rooms.value = getRooms(childcareId).map {
            UpdateViewRoom(
                it.id,
                it.name,
                it.ratio,
                it.email,
            )
        }.sortedBy { it.name }
    }
}
