/*
 * Partial preview implementation: sets loading to false and both errors to null, and makes every
 * action do nothing. Each preview object supplies the child, classes, programs, start date and
 * invitation itself.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminEnrollmentAdmitChildViewModel :
    IChildcareAdminEnrollmentAdmitChildViewModel {
    override val loading: MutableState<Boolean> = mutableStateOf(false)
    override val startDateError: MutableState<String?> = mutableStateOf(null)
    override val classesError: MutableState<String?> = mutableStateOf(null)

    override fun load(familyId: Long?, childId: String?, formId: Long?) {}
    /**
     * Returns true like the real selectClass, without changing any list.
     */
    override fun selectClass(): Boolean = true
    override fun selectBillingProgram(program: ChildcareAdminEnrollmentAdmitChildViewModel.BillingProgramData) {}
    override fun selectParentInvitation(invitation: ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData) {}
    override fun admit(nav: AdminChildcareNavController) {}
}
