/*
 * Hides the bottom sheet by setting the view model's show flag to false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

internal class HideBottomSheetAction(
    private val vm: IChildcareTeacherEditViewModel
) : () -> Unit {
    override fun invoke() {
        vm.showBottomSheet.value = false
    }
}
