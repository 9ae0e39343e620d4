/*
 * Preview view model for creating a new teacher. It pairs the ViewTeacherCreation value with empty
 * name, email, phone and pincode holders and a fixed list of eight unselected rooms. All actions
 * and the remaining state come from the abstract preview base.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ViewTeacher
import com.ralmelor.bc.ui.screens.childcare.admin.ViewTeacherCreation

class PreviewChildcareTeacherCreationViewModel: PreviewChildcareTeacherEditViewModel() {
    /**
     * ViewTeacherCreation is used as a value, not constructed, so this preview shares one teacher
     * instance.
     */
    override val teacher: State<ViewTeacher> = mutableStateOf(ViewTeacherCreation)

    override val name = TextFieldValueHolder()
    override val email = TextFieldValueHolder()
    override val phone = TextFieldValueHolder()

    override val pincode: State<TextFieldValueHolder> = mutableStateOf(
        TextFieldValueHolder()
    )

    /**
     * Each entry gets its own selected MutableState, so changing one room's selection leaves the
     * others unchanged; all eight carry id 1L.
     */
    override val rooms: State<List<UpdateViewRoom>> = mutableStateOf(
        listOf(
            UpdateViewRoom(1L, "Room 1", 10, null, selected = mutableStateOf(false)),
            UpdateViewRoom(1L, "Room 2", 10, null, selected = mutableStateOf(false)),
            UpdateViewRoom(1L, "Room 3", 10, null, selected = mutableStateOf(false)),
            UpdateViewRoom(1L, "Room 4", 10, null, selected = mutableStateOf(false)),
            UpdateViewRoom(1L, "Room 5", 10, null, selected = mutableStateOf(false)),
            UpdateViewRoom(1L, "Room 6", 10, null, selected = mutableStateOf(false)),
            UpdateViewRoom(1L, "Room 7", 10, null, selected = mutableStateOf(false)),
            UpdateViewRoom(1L, "Room 1", 10, null, selected = mutableStateOf(false)),
        )
    )
}
