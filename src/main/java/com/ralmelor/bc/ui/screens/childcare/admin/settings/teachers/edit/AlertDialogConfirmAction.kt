/*
 * Runs the work behind the confirmed alert on the view model and then closes the dialog. Alert
 * kinds other than the four listed do nothing except close it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.runtime.MutableState

internal class AlertDialogConfirmAction(
    private val action: ChildcareTeacherEditViewModel.AlertDialog,
    private val vm: IChildcareTeacherEditViewModel,
    private val invitationSent: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        when (action) {
            ChildcareTeacherEditViewModel.AlertDialog.GENERATE_PIN_CODE -> vm.generatePincode()
            ChildcareTeacherEditViewModel.AlertDialog.EMAIL_PIN_CODE -> vm.sendPincodeByMail()
            ChildcareTeacherEditViewModel.AlertDialog.EMAIL_INVITATION,
            ChildcareTeacherEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION -> vm.sendInvitation(invitationSent)
            else -> Unit
        }
        // This is cleared after the branch, so the dialog closes whether or not an action ran.
        vm.alertDialog.value = null
    }
}
