/*
 * Action that flips the sheet by requesting the opposite of its current visibility through the
 * view model's showBottomSheet flag.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.material3.SheetState

internal class ToggleBottomSheet(private val vm: IChildcareTeacherEditViewModel, private val sheetState: SheetState) : () -> Unit {
    override fun invoke() {
        vm.showBottomSheet.value = !sheetState.isVisible
    }
}
