/*
 * Feeds the teacher edit previews two view models built on PreviewChildcareTeacherEditViewModel.
 * The first is for creating a teacher, with blank fields and a list of eight unselected rooms. The
 * second is for editing an existing teacher, with fields prefilled from its ViewTeacherEdition and
 * an empty room list. DCThemingPreviewDataProvider receives the list through data(), so adding a
 * preview state means adding another object here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacher
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherEdition
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareTeacherEditViewModel>() {
    /**
     * Each anonymous object overrides only the six members the abstract base leaves open.
     */
    override fun data(): List<IChildcareTeacherEditViewModel> = listOf(
        object : PreviewChildcareTeacherEditViewModel() {
            // ViewTeacherCreation is used as a value, not constructed, so this case carries no
            // teacher data and the text holders below are created without an initial text
            // argument.
            override val teacher: State<ViewTeacher?> = mutableStateOf(ViewTeacherCreation)
            override val name: TextFieldValueHolder = TextFieldValueHolder()
            override val email: TextFieldValueHolder = TextFieldValueHolder()
            override val phone: TextFieldValueHolder = TextFieldValueHolder()
            override val pincode: State<TextFieldValueHolder?> = mutableStateOf(TextFieldValueHolder())
            // Each room gets its own mutableStateOf(false), so a selection change on one row
            // leaves the others untouched; all start unselected, matching selectAllRooms being
            // false in the base.
            override val rooms: State<List<UpdateViewRoom>?> =
                mutableStateOf(
                    listOf(
                        UpdateViewRoom(
                            1,
                            "Room 1",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        ),
                        UpdateViewRoom(
                            1,
                            "Room 2",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        ),
                        UpdateViewRoom(
                            1,
                            "Room 3",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        ),
                        UpdateViewRoom(
                            1,
                            "Room 4",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        ),
                        UpdateViewRoom(
                            1,
                            "Room 5",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        ),
                        UpdateViewRoom(
                            1,
                            "Room 6",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        ),
                        UpdateViewRoom(
                            1,
                            "Room 7",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        ),
                        UpdateViewRoom(
                            1,
                            "Room 1",
                            10,
                            null,
                            selected = mutableStateOf(false),
                        )
                    )
                )
        },
        object : PreviewChildcareTeacherEditViewModel() {
            // The type is narrowed from State<ViewTeacher?> to State<ViewTeacherEdition>, which
            // State's covariant type parameter allows; this lets the initializers below read name,
            // email and phoneNumber without a cast or null check.
            override val teacher: State<ViewTeacherEdition> = mutableStateOf(
                ViewTeacherEdition(
                    id = 1,
                    name = "Teacher Name",
                    email = "an_email_for_teacher@mail.example",
                    phoneNumber = "+33600000000",
                    photo = null,
                    rooms = listOf(),
                    pincode = "2393"
                ),
            )
            // Property initializers run in declaration order, so teacher must stay above these
            // lines; if it were moved below, teacher would still be null here and reading its
            // value would throw.
            override val name: TextFieldValueHolder =
                TextFieldValueHolder(teacher.value.name)
            override val email: TextFieldValueHolder =
                TextFieldValueHolder(teacher.value.email)
            override val phone: TextFieldValueHolder =
                TextFieldValueHolder(teacher.value.phoneNumber)
            // The pincode holder starts with the teacher's stored pincode, unlike the creation
            // case, whose holder gets no initial text.
            override val pincode: State<TextFieldValueHolder?> =
                mutableStateOf(TextFieldValueHolder(teacher.value.pincode))
            // An empty room list, matching the teacher's own empty rooms.
            override val rooms: State<List<UpdateViewRoom>?> = mutableStateOf(listOf())
        },
    )
}
