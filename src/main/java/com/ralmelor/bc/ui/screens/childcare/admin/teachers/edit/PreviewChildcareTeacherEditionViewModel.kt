/*
 * Preview view model for editing an existing teacher. It fills the name, email, phone and pincode
 * holders from a sample ViewTeacherEdition and shows no rooms.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ViewTeacherEdition

class PreviewChildcareTeacherEditionViewModel: PreviewChildcareTeacherEditViewModel() {
    /**
     * Narrowing the type to ViewTeacherEdition is allowed because State is covariant, and it lets
     * the lines below read the edition fields.
     */
    override val teacher: State<ViewTeacherEdition> = mutableStateOf(
        ViewTeacherEdition(
            1L,
            "Teacher Name",
            "an_email_for_teacher@email.example",
            "+33600000000",
            null,
            emptyList(),
            "2393"
        )
    )

    /**
     * These read teacher.value while the object is being built, so they must stay below teacher;
     * moved above it, they would read an uninitialized property.
     */
    override val name = TextFieldValueHolder(teacher.value.name)
    override val email = TextFieldValueHolder(teacher.value.email)
    override val phone = TextFieldValueHolder(teacher.value.phoneNumber)

    override val pincode: State<TextFieldValueHolder> = mutableStateOf(TextFieldValueHolder(teacher.value.pincode))

    override val rooms: State<List<UpdateViewRoom>> = mutableStateOf(emptyList())
}
