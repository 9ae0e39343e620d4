/*
 * Supplies four fake states of the room view model for Compose previews: create and update modes,
 * each with a fuller and a sparser set of fields. Each entry is an anonymous subclass of
 * PreviewAdminRoomsRoomViewModel that overrides only the room shown and the field state holders. A
 * field set to null instead of to a holder gives the preview a variant that has no value for that
 * field, so the screen's null branches get rendered.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.settings.CreateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewRoom
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IAdminRoomsRoomViewModel>() {
    /**
     * The list order is fixed: create with email and password holders, create without them, update
     * with an email, update without one.
     */
    override fun data() = listOf(
        object : PreviewAdminRoomsRoomViewModel() {
            // Create mode with empty holders for name, ratio, email and password; only the
            // confirmation field is null.
            override val displayedRoom: State<ViewRoom> = mutableStateOf(CreateViewRoom)
            override val name: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
            override val ratio: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
            override val email: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
            override val pwd: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
            override val confirmPwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
        }, object : PreviewAdminRoomsRoomViewModel() {
            // Create mode where email, password and confirmation are all null, leaving only name
            // and ratio.
            override val displayedRoom: State<ViewRoom> = mutableStateOf(CreateViewRoom)
            override val name: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
            override val ratio: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
            override val email: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
            override val pwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
            override val confirmPwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
        }, object : PreviewAdminRoomsRoomViewModel() {
            // Update mode for a room that has an email, so name, ratio and email start pre-filled.
            override val displayedRoom: State<ViewRoom> = mutableStateOf(UpdateViewRoom(1, "Room 1", 34, "preview@mail.example"))
            override val name: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder()).also {
                // `also` writes into the holder's inner text state after the holder is built, so
                // the preview opens with text already in the field.
                it.value.text.value = TextFieldValue("Room 1")
            }
            override val ratio: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder()).also {
                it.value.text.value = TextFieldValue("43")
            }
            override val email: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder()).also {
                it.value.text.value = TextFieldValue("preview@mail.example")
            }
            // Password and confirmation are empty but not null, so both fields exist here with
            // nothing typed in them.
            override val pwd: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
            override val confirmPwd: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
        }, object : PreviewAdminRoomsRoomViewModel() {
            // Update mode for a room with a null email, so the email, password and confirmation
            // holders are all null too.
            override val displayedRoom: State<ViewRoom> = mutableStateOf(UpdateViewRoom(1, "Room 1", 34, null))
            override val name: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder()).also {
                it.value.text.value = TextFieldValue("Room 1")
            }
            override val ratio: MutableState<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder()).also {
                it.value.text.value = TextFieldValue("43")
            }
            override val email: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
            override val pwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
            override val confirmPwd: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
        }
    )

}
