/*
 * Backs the screen where a childcare admin chooses how rooms log in: either one shared email and
 * password for all rooms, or a separate email and password for each room. loadRooms fills
 * childcare, the common-login form and the sorted room list. switchCommonLogin and
 * saveConfiguration act on the shared-login choice. updateRoom opens a per-room form, and
 * checkUpdateAndClose validates it, sends it and merges it back into rooms. All state lives in
 * Compose MutableState fields read by the UI, and validation and server errors are written into
 * each field holder's isError and supportingText instead of being thrown.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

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
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomUseCase
import com.ralmelor.bc.business.childcares.rooms.UpdateRoomsCommonLoginUseCase
import com.ralmelor.bc.dao.Failure
import com.ralmelor.bc.dao.GlobalFailure
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewChildcare
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class AdminRoomsMeanOfLoginViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getRooms: GetRoomsUseCase,
    private val doUpdateRoom: UpdateRoomUseCase,
    private val getChildcare: GetChildcareUseCase,
    private val updateCommonLogin: UpdateRoomsCommonLoginUseCase,
    private val toast: IToastHandler,
    nav: ScreenRoomsChangeMeanOfLoginNav

): ViewModel(), IAdminRoomsMeanOfLoginViewModel {

    /**
     * Read once from the saved navigation arguments at construction; every use case call in this
     * class is scoped to this id.
     */
    override val childcareId: Long = nav.extractChildcareId(savedStateHandle)
    /**
     * Holds the form for the room being edited; it is null until updateRoom is called, and
     * checkUpdateAndClose does nothing while it stays null.
     */
    override val updateRoom: MutableState<UpdateRoomAuth?> = mutableStateOf(null)

    /**
     * Set by loadRooms once the childcare is found, with the email prefilled from its existing
     * common login; while it is null, setConfigurationToCommonLogin neither validates nor sends
     * anything.
     */
    override val commonLogin: MutableState<CommonLoginAuth?> = mutableStateOf(null)

    override val rooms: MutableState<List<UpdateViewRoom>> = mutableStateOf(emptyList())
    override val childcare: MutableState<ViewChildcare?> = mutableStateOf(null)
    /**
     * Decides which save path saveConfiguration takes; loadRooms sets it true when the childcare
     * already has a common login.
     */
    override val commonLoginChecked: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Only set when the server reports the ROOM_IS_ADMIN_ROOM label, and it is not reset anywhere
     * in this class once set.
     */
    override val commonLoginError: MutableState<String?> = mutableStateOf(null)
    /**
     * Passed to launchLoading for every save call in this class.
     */
    override val saving: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Recomputed on each access, so every string lookup goes through MyContextWrapper.wrap of the
     * application context.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Copies the chosen room into a fresh form; the email field starts from the room's email, or
     * empty when it has none, and the other fields keep UpdateRoomAuth's own defaults. onReady
     * runs synchronously after the state is set, so the dialog can open already filled.
     */
    override fun updateRoom(room: UpdateViewRoom, onReady: () -> Unit) {
        updateRoom.value = UpdateRoomAuth(
            room.id,
            room.name,
            room.ratio,
            TextFieldValueHolder().also {
                it.text.value = TextFieldValue(room.email ?: "")
            }
        )
        onReady()
    }

    /**
     * Picks the save path from the switch state at the moment of saving, not from what the server
     * last held.
     */
    override fun saveConfiguration(nav: AdminChildcareNavController) {
        if (commonLoginChecked.value) {
            setConfigurationToCommonLogin(nav)
        } else {
            setConfigurationToSeparateLoginForRooms(nav)
        }
    }

    /**
     * Sending null email and password clears the shared login; on success the screen is closed,
     * otherwise a toast is shown and the screen stays open.
     */
    private fun setConfigurationToSeparateLoginForRooms(nav: AdminChildcareNavController) {
        this.launchLoading(saving) {
            // Update common login to NULL
            val result = updateCommonLogin(childcareId, null, null)
            // Process result
            when (result) {
                is Success -> nav.popBackStack()
                is Failure -> toast.error(context.getString(R.string.adminchildcare_room_mean_of_login_error_update))
            }
        }
    }

    /**
     * Both email and password checks run before anything is sent, so every invalid field is
     * flagged in one pass. The email must be non-blank and only then is matched against Android's
     * email pattern; the password must be non-blank and equal to the confirmation, and a mismatch
     * marks both fields.
     */
    private fun setConfigurationToCommonLogin(nav: AdminChildcareNavController) {
        // Validate parameters
        var hasError = false
        commonLogin.value?.also { model ->
            // Validate email
            if (model.email.text.value.text.isBlank()) {
                model.email.isError.value = true
                model.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_is_mandatory)
                hasError = true
            } else if(!Patterns.EMAIL_ADDRESS.matcher(model.email.text.value.text).matches()) {
                model.email.isError.value = true
                model.email.supportingText.value = context.getString(R.string.gift_card_purchase_validation_email_format)
                hasError = true
            }
            // Validate password
            if (model.password.text.value.text.isBlank()) {
                model.password.isError.value = true
                model.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_password_is_mandatory)
                hasError = true
            } else if(model.password.text.value.text != model.confirmPassword.text.value.text) {
                model.password.isError.value = true
                model.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                model.confirmPassword.isError.value = true
                model.confirmPassword.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                hasError = true
            }
        }

        // Call API
        if (!hasError) {
            // The email and password are read inside the coroutine, so the values sent are the
            // text at the moment the call starts.
            commonLogin.value?.also { model ->
                this.launchLoading(saving) {
                    // Call API
                    val email =  model.email.text.value.text
                    val password =  model.password.text.value.text
                    val result = updateCommonLogin(childcareId, email, password)
                    // Process results
                    when (result) {
                        is Success -> nav.popBackStack()
                        is RalmelorFailure -> {
                            // Server failures are mapped by label to field errors, and in these
                            // mapped cases the screen stays open; any label not listed falls back
                            // to the generic toast. For ROOM_IS_ADMIN_ROOM the switch is turned
                            // back off and the message description fills both placeholders of the
                            // error string.
                            when (result.message.label) {
                                "ROOM_IS_ADMIN_ROOM" -> { // Email already used in admin room
                                    // Change state
                                    commonLoginChecked.value = false
                                    // Set error
                                    commonLoginError.value =  context.getString(
                                        R.string.adminchildcare_room_mean_of_login_error_admin_in_rooms,
                                        result.message.description,
                                        result.message.description
                                    )
                                }
                                "ROOM_DUPLICATED_EMAIL" -> { // Email already used
                                    model.email.isError.value = true
                                    model.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_used)
                                }
                                "ROOM_NOT_ADMIN_OF_DAYCARE" -> { // Email not available
                                    model.email.isError.value = true
                                    model.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_unavailble)
                                }
                                "ROOM_INVALID_AUTH" -> { // Email associated to account but password invalid
                                    // Both fields are flagged so the user sees that the email
                                    // exists and only the password needs changing.
                                    model.email.isError.value = true
                                    model.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_owned_enter_password)
                                    model.password.isError.value = true
                                    model.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_wrong_password)
                                }
                                else -> toast.error(context.getString(R.string.adminchildcare_room_mean_of_login_error_update))
                            }
                        }
                        is GlobalFailure -> toast.error(context.getString(R.string.adminchildcare_room_mean_of_login_error_update))
                    }
                }
            }
        }
    }

    override fun checkUpdateAndClose(close: () -> Unit) {
        // Validate parameters
        this.launchLoading(saving) {
            updateRoom.value?.also { model ->
                var hasError = false
                // Email
                if (model.email.text.value.text.isBlank()) {
                    model.email.isError.value = true
                    model.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_is_mandatory)
                    hasError = true
                }
                else if (rooms.value.any { it.email == model.email.text.value.text && it.id != model.roomId }) {
                    model.email.isError.value = true
                    model.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_assigned)
                    hasError = true
                }
                else if (!Patterns.EMAIL_ADDRESS.matcher(model.email.text.value.text).matches()) {
                    model.email.isError.value = true
                    model.email.supportingText.value = context.getString(R.string.gift_card_purchase_validation_email_format)
                    hasError = true
                }
                // Password
                if (model.password.text.value.text.isBlank()) {
                    model.password.isError.value = true
                    model.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_password_is_mandatory)
                    hasError = true
                } else if (model.password.text.value.text != model.confirmPassword.text.value.text) {
                    model.password.isError.value = true
                    model.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                    model.confirmPassword.isError.value = true
                    model.confirmPassword.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_passwords_do_not_match)
                    hasError = true
                }

                // Call API
                if (!hasError) {
                    // Name and ratio are carried over unchanged from the copy that updateRoom
                    // made.
                    val room = Room(
                        model.roomId,
                        model.name,
                        model.ratio,
                        model.email.text.value.text,
                        model.password.text.value.text
                    )
                    // The local list is changed only after the server accepts the update, through
                    // validateAndCloseRoomUpdate.
                    val result = doUpdateRoom(childcareId, room)
                    // Process results
                    when(result) {
                        is Success -> validateAndCloseRoomUpdate(model, close)
                        is GlobalFailure -> toast.error(context.getString(R.string.adminchildcare_room_mean_of_login_error_update))
                        is RalmelorFailure -> {
                            // Only these two labels become field errors; other labels end in the
                            // generic toast, and no failure closes the dialog.
                            when (result.message.label) {
                                "ROOM_DUPLICATED_EMAIL" -> {
                                    model.email.isError.value = true
                                    model.email.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_email_already_assigned)
                                }
                                "ROOM_PASSWORD_MANDATORY" -> {
                                    model.password.isError.value = true
                                    model.password.supportingText.value = context.getString(R.string.adminchildcare_room_mean_of_login_error_password_is_mandatory)
                                }
                                else -> toast.error(context.getString(R.string.adminchildcare_room_mean_of_login_error_update))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces only the entry whose id matches and keeps the list's order, so the list reflects
     * the change without reloading from the server; close runs after the list is updated.
     */
    private fun validateAndCloseRoomUpdate(updateRoom: UpdateRoomAuth, close: () -> Unit) {
        // Update room in list, resetting the two fields that follow the password
        rooms.value = rooms.value.map {
            if (it.id == updateRoom.roomId) {
                it.copy(
                    it.id,
                    it.name,
                    it.ratio,
                    updateRoom.email.text.value.text,
                    updateRoom.password.text.value.text,
                    false,
                    null
                )
            } else {
                it
            }
        }

        // Close dialog
        close()
    }

    /**
     * The childcare is fetched first, so the switch and the common-login form are set before the
     * rooms load. If getChildcare returns null, childcare becomes null and commonLogin keeps its
     * old value, but the rooms still reload.
     */
    override fun loadRooms() {
        viewModelScope.launch {
            childcare.value = getChildcare.invoke(childcareId)?.also {
                // Update view
                commonLoginChecked.value = it.commonLoginForRooms != null
                // Only the email is given, so the other fields take CommonLoginAuth's defaults and
                // no password is prefilled here.
                commonLogin.value = CommonLoginAuth(
                    email = TextFieldValueHolder().also { holder ->
                        holder.text.value = TextFieldValue(it.commonLoginForRooms ?: "")
                    }
                )
            }?.run {
                // Only the common login email is kept in the childcare's view model.
                ViewChildcare(
                    commonLoginForRooms
                )
            }
            reloadRooms()
        }
    }

    /**
     * Turning the switch off clears the shared login on the server right away and flips the switch
     * only on success. Turning it on only opens the form locally, and nothing is sent until
     * saveConfiguration.
     */
    override fun switchCommonLogin() {
        if (commonLoginChecked.value) { // Remove it
            this.launchLoading(saving) {
                val result = updateCommonLogin(childcareId, null, null)
                if (result is Success) {
                    // Switch button value
                    commonLoginChecked.value = !commonLoginChecked.value
                } else {
                    toast.error(context.getString(R.string.adminchildcare_room_mean_of_login_error_update))
                }
            }
        } else { // Open input
            // Switch button value
            commonLoginChecked.value = !commonLoginChecked.value
        }
    }

    /**
     * Load room's information and sort by name.
     */
    private suspend fun reloadRooms() {
        // Only the first value emitted by the rooms flow is taken, so later changes are not
        // observed; a null list becomes empty before mapping and sorting by name.
        rooms.value = getRooms(childcareId).first().orEmpty().map {
            UpdateViewRoom(
                it.id,
                it.name,
                it.ratio,
                it.email
            )
        }.sortedBy { it.name }
    }
}
