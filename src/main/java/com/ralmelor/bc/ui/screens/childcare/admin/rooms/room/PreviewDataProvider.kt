/*
 * Supplies four fixed room-editor view models for Compose previews: room creation and room update,
 * each with and without account fields. Each anonymous object overrides the displayed-room state
 * and the field holders of PreviewAdminRoomsRoomViewModel. A field state that holds null instead
 * of a TextFieldValueHolder is how the variants without account fields differ from the others.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.CreateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ViewRoom
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IAdminRoomsRoomViewModel>() {
    /**
     * Each entry is one preview case, listed as two creation cases followed by two update cases.
     */
    override fun data(): List<IAdminRoomsRoomViewModel> = listOf(
        // Room creation, all fields empty
        object : PreviewAdminRoomsRoomViewModel() {
            override val displayedRoom: State<ViewRoom> = mutableStateOf(CreateViewRoom)
            override val name = mutableStateOf(TextFieldValueHolder())
            override val ratio = mutableStateOf(TextFieldValueHolder())
            override val email = mutableStateOf(TextFieldValueHolder())
            override val pwd = mutableStateOf(TextFieldValueHolder())
            // Here the e-mail and password holders exist, but confirmPwd stays null, so this
            // variant carries no confirmation field.
            override val confirmPwd = mutableStateOf(null)
        },
        // Room creation without account fields
        object : PreviewAdminRoomsRoomViewModel() {
            override val displayedRoom: State<ViewRoom> = mutableStateOf(CreateViewRoom)
            override val name = mutableStateOf(TextFieldValueHolder())
            override val ratio = mutableStateOf(TextFieldValueHolder())
            // Null holders here, rather than empty holders as in the first entry, are what leave
            // out the account fields.
            override val email = mutableStateOf(null)
            override val pwd = mutableStateOf(null)
            override val confirmPwd = mutableStateOf(null)
        },
        // Room update with an e-mail
        object : PreviewAdminRoomsRoomViewModel() {
            override val displayedRoom: State<ViewRoom> =
                mutableStateOf(UpdateViewRoom(1, "Room 1", 34, "room1@preview.example"))
            // apply runs on the MutableState, so value is the new holder, and its text state is
            // seeded with the room name before any preview reads it.
            override val name = mutableStateOf(TextFieldValueHolder()).apply {
                value.text.value = TextFieldValue("Room 1")
            }
            override val ratio = mutableStateOf(TextFieldValueHolder()).apply {
                value.text.value = TextFieldValue("43")
            }
            override val email = mutableStateOf(TextFieldValueHolder()).apply {
                value.text.value = TextFieldValue("room1@preview.example")
            }
            // The password holders are present but empty, while the e-mail holder is prefilled
            // with the displayed room's address.
            override val pwd = mutableStateOf(TextFieldValueHolder())
            override val confirmPwd = mutableStateOf(TextFieldValueHolder())
        },
        // Room update without account fields
        object : PreviewAdminRoomsRoomViewModel() {
            override val displayedRoom: State<ViewRoom> =
                mutableStateOf(UpdateViewRoom(1, "Room 1", 34, null))
            override val name = mutableStateOf(TextFieldValueHolder()).apply {
                value.text.value = TextFieldValue("Room 1")
            }
            override val ratio = mutableStateOf(TextFieldValueHolder()).apply {
                value.text.value = TextFieldValue("43")
            }
            override val email = mutableStateOf(null)
            override val pwd = mutableStateOf(null)
            override val confirmPwd = mutableStateOf(null)
        },
    )
}
