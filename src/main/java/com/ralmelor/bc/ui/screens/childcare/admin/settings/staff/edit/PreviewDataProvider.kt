/*
 * Supplies two preview instances of the staff edit view model to the themed preview machinery: one
 * in creation mode with blank fields, and one in edition mode with filled fields. Each is an
 * anonymous subclass of the preview base class. It adds only the staff record, the text holders,
 * the pincode and the rooms, and inherits the fixed locations, roles and flags.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.settings.StaffDataType
import com.ralmelor.bc.ui.screens.childcare.admin.settings.StaffDisplayConfiguration
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaff
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffEdition
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareStaffEditViewModel>() {
    override fun data(): List<IChildcareStaffEditViewModel> {
        // The list order decides the order of the preview variants: creation comes first, then
        // edition.
        return listOf(
            // CREATION MODE
            object : PreviewChildcareStaffEditViewModel() {
                // A creation record carries only a type and a display configuration, so the name
                // and email holders below start empty.
                override val staff: State<ViewStaff> = mutableStateOf(ViewStaffCreation(
                    type = StaffDataType.TEACHER,
                    configuration = StaffDisplayConfiguration(StaffRole.TEACHER)
                ))
                override val name: TextFieldValueHolder = TextFieldValueHolder()
                override val email: TextFieldValueHolder = TextFieldValueHolder()
                override val phone: PhoneFieldManager = PhoneFieldManager()
                override val pincode: State<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder())
                // Eight rooms, all starting unselected. The base class selectRoom is empty, so
                // toggling through it leaves these states unchanged.
                override val rooms: State<List<UpdateViewRoom>> = mutableStateOf(listOf(
                    UpdateViewRoom(1, "Room 1", 10, null, selected = mutableStateOf(false)),
                    UpdateViewRoom(1, "Room 2", 10, null, selected = mutableStateOf(false)),
                    UpdateViewRoom(1, "Room 3", 10, null, selected = mutableStateOf(false)),
                    UpdateViewRoom(1, "Room 4", 10, null, selected = mutableStateOf(false)),
                    UpdateViewRoom(1, "Room 5", 10, null, selected = mutableStateOf(false)),
                    UpdateViewRoom(1, "Room 6", 10, null, selected = mutableStateOf(false)),
                    UpdateViewRoom(1, "Room 7", 10, null, selected = mutableStateOf(false)),
                    UpdateViewRoom(1, "Room 1", 10, null, selected = mutableStateOf(false)),
                ))
            },
            // EDITION MODE
            object : PreviewChildcareStaffEditViewModel() {
                // The record's email and pinCode are null, while the email and pincode holders
                // below are prefilled. The form therefore shows the holder values, not the record
                // fields.
                override val staff: State<ViewStaffEdition> = mutableStateOf(ViewStaffEdition(
                    id = 1,
                    userId = 1,
                    name = "Teacher Name",
                    email = null,
                    pinCode = null,
                    type = StaffDataType.TEACHER,
                    configuration = StaffDisplayConfiguration(StaffRole.TEACHER)
                ))
                // This works because Kotlin initializes properties in declaration order. staff is
                // assigned first, so staff.value.name is already "Teacher Name" when this holder
                // is built.
                override val name: TextFieldValueHolder = TextFieldValueHolder(staff.value.name)
                override val email: TextFieldValueHolder = TextFieldValueHolder("an_email_for_teacher@email.com")
                override val phone: PhoneFieldManager = PhoneFieldManager()
                override val pincode: State<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder("2359"))
                // An empty room list shows the edit form without any room rows.
                override val rooms: State<List<UpdateViewRoom>> = mutableStateOf(listOf())
            },
        )
    }
}
