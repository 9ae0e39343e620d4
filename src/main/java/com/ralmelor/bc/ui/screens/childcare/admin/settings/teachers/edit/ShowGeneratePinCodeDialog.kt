/*
 * Action that selects the generate-pin-code alert dialog by writing it into the view model's
 * alertDialog.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

internal class ShowGeneratePinCodeDialog(private val vm: IChildcareTeacherEditViewModel) : () -> Unit {
    override fun invoke() {
        vm.alertDialog.value = ChildcareTeacherEditViewModel.AlertDialog.GENERATE_PIN_CODE
    }
}
