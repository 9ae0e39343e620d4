/*
 * Action that selects the email-pin-code alert dialog by writing it into the view model's
 * alertDialog.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

internal class ShowEmailPinCodeDialog(private val vm: IChildcareTeacherEditViewModel) : () -> Unit {
    override fun invoke() {
        vm.alertDialog.value = ChildcareTeacherEditViewModel.AlertDialog.EMAIL_PIN_CODE
    }
}
