/*
 * Focus listener keeping the bottom-sheet request in step with field focus.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.material3.SheetState
import androidx.compose.ui.focus.FocusState

internal class SyncBottomSheetWithFocus(private val sheetState: SheetState, private val vm: IChildcareTeacherEditViewModel) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Only a mismatch writes: focus lost with the sheet visible requests hiding, and focus
        // gained with it hidden requests showing.
        if (!focusState.hasFocus && sheetState.isVisible) vm.showBottomSheet.value = false
        else if (focusState.hasFocus && !sheetState.isVisible) vm.showBottomSheet.value = true
    }
}
