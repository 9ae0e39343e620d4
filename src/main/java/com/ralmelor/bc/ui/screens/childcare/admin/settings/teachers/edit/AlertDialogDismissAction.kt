/*
 * Closes the alert dialog by clearing the view model's alert value, without running any action.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

internal class AlertDialogDismissAction(
    private val vm: IChildcareTeacherEditViewModel
) : () -> Unit {
    override fun invoke() {
        vm.alertDialog.value = null
    }
}
