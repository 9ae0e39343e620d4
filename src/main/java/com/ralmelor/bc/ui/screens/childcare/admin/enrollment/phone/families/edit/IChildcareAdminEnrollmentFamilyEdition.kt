/*
 * Defines the contract that a family edit screen reads and drives: the loaded family, separate
 * parent, notes and child editing flows, and error states. Each flow pairs text holders or mutable
 * states for its inputs with create, save or delete actions that take a close callback. The ids
 * being edited are exposed only as read-only state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import org.threeten.bp.LocalDate

interface IChildcareAdminEnrollmentFamilyEdition {
    val childcareId: Long
    val family: State<AChildcareAdminEnrollmentFamilyEdition.FamilyData?>

    val editingParentId: State<String?>
    /**
     * The argument defaults to null, and overrides inherit this default because Kotlin does not
     * let them declare their own.
     */
    fun startEditParent(parent: AChildcareAdminEnrollmentFamilyEdition.ParentData? = null)
    fun saveParent(close: () -> Unit)
    fun deleteParent(close: () -> Unit)
    val parentName: TextFieldValueHolder
    val parentEmail: TextFieldValueHolder
    val parentPhone: TextFieldValueHolder
    fun createParent(close: () -> Unit)

    val familyNotes: TextFieldValueHolder
    fun saveNotes(close: () -> Unit)

    val parentsError: State<String?>

    val childrenError: State<String?>

    val editingChildId: State<String?>
    fun startEditChild(child: AChildcareAdminEnrollmentFamilyEdition.ChildData? = null)
    fun saveChild(close: () -> Unit)
    fun deleteChild(nav: AdminChildcareNavController, close: () -> Unit)
    val childName: TextFieldValueHolder
    val childFullLegalName: TextFieldValueHolder
    val childAddress1: TextFieldValueHolder
    val childAddress2: TextFieldValueHolder
    val childAddress3: TextFieldValueHolder
    val childAllergies: TextFieldValueHolder
    val childNotes: TextFieldValueHolder
    val childGender: MutableState<AChildcareAdminEnrollmentFamilyEdition.Gender?>
    fun createChild(close: () -> Unit)
    val childBloodType: MutableState<AChildcareAdminEnrollmentFamilyEdition.BloodType?>
    val childStartDate: MutableState<LocalDate?>
    /**
     * This member extension has a default body, so it can only be called where the interface is an
     * implicit receiver. It just forwards to formattedLocalDate, so null stays null.
     */
    fun LocalDate?.formatted(): String? = formattedLocalDate()
    val childBirthday: MutableState<LocalDate?>
    val childStatus: MutableState<EnrollmentStatusData?>
    val childMealType: MutableState<AChildcareAdminEnrollmentFamilyEdition.MealType?>

    fun load()
}
