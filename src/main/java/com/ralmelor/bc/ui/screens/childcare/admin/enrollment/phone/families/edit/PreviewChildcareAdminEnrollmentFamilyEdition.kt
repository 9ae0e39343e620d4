/*
 * Gives previews a do-nothing base for the family edit contract. Every action returns Unit without
 * touching state or calling its close callback, and every selection state starts at null. Each
 * input gets its own fresh TextFieldValueHolder. family is left unimplemented, which is why the
 * class is abstract: a concrete preview must supply the family data to display.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import org.threeten.bp.LocalDate

abstract class PreviewChildcareAdminEnrollmentFamilyEdition : IChildcareAdminEnrollmentFamilyEdition {
    override val childcareId: Long = 1L

    override val editingParentId: State<String?> = mutableStateOf(null)
    override fun startEditParent(parent: AChildcareAdminEnrollmentFamilyEdition.ParentData?) = Unit
    override fun saveParent(close: () -> Unit) = Unit
    override fun deleteParent(close: () -> Unit) = Unit
    override val parentName = TextFieldValueHolder()
    override val parentEmail = TextFieldValueHolder()
    override val parentPhone = TextFieldValueHolder()
    override fun createParent(close: () -> Unit) = Unit
    override val familyNotes = TextFieldValueHolder()
    override fun saveNotes(close: () -> Unit) = Unit
    override val parentsError: State<String?> = mutableStateOf<String?>(null)
    override val childrenError: State<String?> = mutableStateOf<String?>(null)
    /**
     * Declared as MutableState rather than the interface's State, a narrowing that a val override
     * allows, so code holding this type can set the edited child id.
     */
    override val editingChildId: MutableState<String?> = mutableStateOf(null)
    override fun startEditChild(child: AChildcareAdminEnrollmentFamilyEdition.ChildData?) = Unit
    override fun saveChild(close: () -> Unit) = Unit

    /**
     * The nav controller is ignored along with the close callback.
     */
    override fun deleteChild(
        nav: AdminChildcareNavController,
        close: () -> Unit
    ) = Unit

    override val childName = TextFieldValueHolder()
    override val childFullLegalName = TextFieldValueHolder()
    override val childAddress1 = TextFieldValueHolder()
    override val childAddress2 = TextFieldValueHolder()
    override val childAddress3 = TextFieldValueHolder()
    override val childAllergies = TextFieldValueHolder()
    override val childNotes = TextFieldValueHolder()
    override val childGender = mutableStateOf<AChildcareAdminEnrollmentFamilyEdition.Gender?>(null)
    override fun createChild(close: () -> Unit) = Unit
    override val childBloodType = mutableStateOf<AChildcareAdminEnrollmentFamilyEdition.BloodType?>(
        null
    )
    /**
     * The explicit type is needed because mutableStateOf(null) alone would infer
     * MutableState<Nothing?>, which does not match the interface.
     */
    override val childStartDate: MutableState<LocalDate?> = mutableStateOf(null)
    override val childBirthday: MutableState<LocalDate?> = mutableStateOf(null)
    override val childStatus = mutableStateOf<EnrollmentStatusData?>(null)
    override val childMealType = mutableStateOf<AChildcareAdminEnrollmentFamilyEdition.MealType?>(
        null
    )

    /**
     * Loading does nothing, so a preview shows only what its subclass puts in family.
     */
    override fun load() = Unit
}
