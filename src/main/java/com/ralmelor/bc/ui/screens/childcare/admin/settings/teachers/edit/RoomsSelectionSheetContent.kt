/*
 * Supplies the room selection as a bottom sheet's column content, passing the view model and sheet
 * state through; the column scope itself is unused.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

internal class RoomsSelectionSheetContent(
    private val vm: IChildcareTeacherEditViewModel,
    private val sheetState: SheetState
) : @Composable (ColumnScope.() -> Unit) {
    @Composable
    override fun invoke(scope: ColumnScope) {
        RoomsSelection(vm, sheetState)
    }
}
