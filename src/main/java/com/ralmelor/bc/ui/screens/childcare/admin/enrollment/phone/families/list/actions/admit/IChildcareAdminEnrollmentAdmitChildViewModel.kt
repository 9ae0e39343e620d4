/*
 * Screen-facing contract for the admit-child view model, shared by the real view model and by
 * previews. Most fields are read-only State, while the start date and its error are MutableState
 * that the view can write directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

import org.threeten.bp.LocalDate

interface IChildcareAdminEnrollmentAdmitChildViewModel {
    val loading: State<Boolean>
    val child: State<ChildcareAdminEnrollmentAdmitChildViewModel.ChildData?>
    val classes: State<List<ChildcareAdminEnrollmentAdmitChildViewModel.ClassData>>
    val classesError: State<String?>
    val billingPrograms: State<List<ChildcareAdminEnrollmentAdmitChildViewModel.BillingProgramData>>
    val startDate: MutableState<LocalDate?>
    val startDateError: MutableState<String?>
    val parentInvitation: State<ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData>

    fun load(familyId: Long?, childId: String?, formId: Long?)
    /**
     * Default member extension that delegates to formattedLocalDate, giving the medium localized
     * date, or null when there is no date.
     */
    fun LocalDate?.formatted(): String? = this.formattedLocalDate()
    fun selectClass(): Boolean
    fun selectBillingProgram(program: ChildcareAdminEnrollmentAdmitChildViewModel.BillingProgramData)
    fun selectParentInvitation(invitation: ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData)
    fun admit(nav: AdminChildcareNavController)
}
