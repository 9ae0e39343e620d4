/*
 * Feeds previews of the admit-child screen through DCThemingPreviewDataProvider with two fixed
 * view model states built on the abstract preview base. The first state shows a form that failed
 * validation, and the second a filled form ready to admit, so both screen states can be checked
 * without any use cases.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

import org.threeten.bp.LocalDate

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminEnrollmentAdmitChildViewModel>() {

    /**
     * Each anonymous object overrides only the state its scenario needs and inherits the no-op
     * actions and loading set to false.
     */
    override fun data(): List<IChildcareAdminEnrollmentAdmitChildViewModel> = listOf(
        object : PreviewChildcareAdminEnrollmentAdmitChildViewModel() {
            // The age is null here, which is the case load produces when the child has no date of
            // birth or comes from a form.
            override val child: State<ChildcareAdminEnrollmentAdmitChildViewModel.ChildData?> = mutableStateOf(
                ChildcareAdminEnrollmentAdmitChildViewModel.ChildData(
                    "Robin Example",
                    null
                )
            )
            // One unselected class, together with the class error below, matches what admit sets
            // when no class is selected.
            override val classes: State<List<ChildcareAdminEnrollmentAdmitChildViewModel.ClassData>> = mutableStateOf(
                listOf(
                    ChildcareAdminEnrollmentAdmitChildViewModel.ClassData(
                        1L,
                        "Class 01",
                        false
                    )
                )
            )
            override val classesError: MutableState<String?> = mutableStateOf("Please select a classroom")
            override val billingPrograms: State<List<ChildcareAdminEnrollmentAdmitChildViewModel.BillingProgramData>> = mutableStateOf(
                listOf(
                    ChildcareAdminEnrollmentAdmitChildViewModel.BillingProgramData(
                        1L,
                        "Stringtough",
                        false
                    )
                )
            )
            // A null start date paired with the start date error matches admit's check for a
            // missing date.
            override val startDate: MutableState<LocalDate?> = mutableStateOf(null)
            override val startDateError: MutableState<String?> = mutableStateOf("Start date is mandatory")
            override val parentInvitation: State<ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData> = mutableStateOf(
                ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData.ONE_DAY_BEFORE
            )
        },
        object : PreviewChildcareAdminEnrollmentAdmitChildViewModel() {
            // The age text is filled in, as load produces it from a date of birth.
            override val child: State<ChildcareAdminEnrollmentAdmitChildViewModel.ChildData?> = mutableStateOf(
                ChildcareAdminEnrollmentAdmitChildViewModel.ChildData(
                    "Robin Example",
                    "3 years, 1 month, 2 days"
                )
            )
            // The class and the program both start selected, so this state passes admit's class
            // check; both errors stay null, inherited from the base class.
            override val classes: State<List<ChildcareAdminEnrollmentAdmitChildViewModel.ClassData>> = mutableStateOf(
                listOf(
                    ChildcareAdminEnrollmentAdmitChildViewModel.ClassData(
                        1L,
                        "Class 01",
                        true
                    )
                )
            )
            override val billingPrograms: State<List<ChildcareAdminEnrollmentAdmitChildViewModel.BillingProgramData>> = mutableStateOf(
                listOf(
                    ChildcareAdminEnrollmentAdmitChildViewModel.BillingProgramData(
                        1L,
                        "Stringtough",
                        true
                    )
                )
            )
            // A set start date clears the other validation condition.
            override val startDate: MutableState<LocalDate?> = mutableStateOf(LocalDate.of(2024, 5, 30))
            override val parentInvitation: State<ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData> = mutableStateOf(
                ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData.ONE_DAY_BEFORE
            )
        },
    )
}
