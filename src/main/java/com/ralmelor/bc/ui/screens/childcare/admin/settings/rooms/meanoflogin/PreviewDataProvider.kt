/*
 * Supplies three fixed view-model states for Compose previews of the rooms mean-of-login settings
 * screen. Each list entry is an anonymous subclass of PreviewAdminRoomsMeanOfLoginViewModel that
 * overrides only a few state properties and leaves the others to that base class. The first entry
 * has the common login checked, a filled common login form, and an email on every room. The second
 * has the common login unchecked, no stored common login, and room 3 without an email. The third
 * repeats the second and adds a filled update form for room 3.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewChildcare
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The generic argument fixes the element type that data() must return, so every entry has to
 * implement IAdminRoomsMeanOfLoginViewModel.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IAdminRoomsMeanOfLoginViewModel>() {

    /**
     * Each object's states are created once, when that object is built, and are wrapped in
     * mutableStateOf so a preview can observe them like live state.
     */
    override fun data() =
        listOf(
            object :
                PreviewAdminRoomsMeanOfLoginViewModel() {
                override val rooms: MutableState<List<UpdateViewRoom>> =
                    mutableStateOf(listOf(
                            UpdateViewRoom(
                                id = 1,
                                name = "Room 1",
                                ratio = 12,
                                email = "room1@site.example",
                            ),
                            UpdateViewRoom(
                                id = 2,
                                name = "Room 2",
                                ratio = 18,
                                email = "room2@site.example",
                            ),
                            UpdateViewRoom(
                                id = 3,
                                name = "Room 3",
                                ratio = 20,
                                email = "room32@site.example",
                            )
                        )
                    )
                // The stored common login here and the address typed into the commonLogin form
                // below are different strings, so a preview can show the saved and edited values
                // side by side.
                override val childcare = mutableStateOf(
                    ViewChildcare(
                        commonLogin = "allrooms@daycare.example",
                    )
                )
                // run is used because the form value cannot be passed to TextFieldValueHolder
                // directly; the text is set through its text state after construction, and only
                // then is the holder wrapped in CommonLoginAuth.
                override val commonLogin = run {
                    val email = TextFieldValueHolder()
                    email.text.value = TextFieldValue("center@nursery.example")
                    mutableStateOf(
                        CommonLoginAuth(
                            email = email
                        )
                    )
                }
                // Checked is paired with the filled common login form above, unlike the two
                // entries that follow.
                override val commonLoginChecked = mutableStateOf(true)
            },
            object :
                PreviewAdminRoomsMeanOfLoginViewModel() {
                // Room 3 has a null email, which gives the case of a room that has no login of its
                // own.
                override val rooms: MutableState<List<UpdateViewRoom>> =
                    mutableStateOf(listOf(
                            UpdateViewRoom(
                                id = 1,
                                name = "Room 1",
                                ratio = 12,
                                email = "room1@site.example",
                            ),
                            UpdateViewRoom(
                                id = 2,
                                name = "Room 2",
                                ratio = 18,
                                email = "room2@site.example",
                            ),
                            UpdateViewRoom(
                                id = 3,
                                name = "Room 3",
                                ratio = 20,
                                email = null,
                            )
                        )
                    )
                // A null commonLogin means no shared login is stored, which matches
                // commonLoginChecked being false below.
                override val childcare = mutableStateOf(
                    ViewChildcare(commonLogin = null),
                )
                override val commonLoginChecked = mutableStateOf(false)
            },
            object :
                PreviewAdminRoomsMeanOfLoginViewModel() {
                override val rooms: MutableState<List<UpdateViewRoom>> =
                    mutableStateOf(listOf(
                            UpdateViewRoom(
                                id = 1,
                                name = "Room 1",
                                ratio = 12,
                                email = "room1@site.example",
                            ),
                            UpdateViewRoom(
                                id = 2,
                                name = "Room 2",
                                ratio = 18,
                                email = "room2@site.example",
                            ),
                            UpdateViewRoom(
                                id = 3,
                                name = "Room 3",
                                ratio = 20,
                                email = null,
                            )
                        )
                    )
                override val childcare = mutableStateOf(
                    ViewChildcare(
                        commonLogin = null,
                    )
                )
                override val commonLoginChecked = mutableStateOf(false)
                // The form targets room 3, the room with no email in the list above. roomId is a
                // Long (3L), while the list uses id = 3. The ratio of 4 differs from the listed
                // 20, so the form's values are not taken from the room list. Both the login and
                // password holders are filled the same way as the common login form.
                override val updateRoom = run {
                    val roomId = 3L
                    val roomName = "Room 3"
                    val login = TextFieldValueHolder()
                    login.text.value = TextFieldValue("center3@nursery.example")
                    val password = TextFieldValueHolder()
                    password.text.value = TextFieldValue("secret password")
                    mutableStateOf(
                        UpdateRoomAuth(
                            roomId = roomId,
                            name = roomName,
                            ratio = 4,
                            email = login,
                            password = password,
                        )
                    )
                }
            },
        )
}
