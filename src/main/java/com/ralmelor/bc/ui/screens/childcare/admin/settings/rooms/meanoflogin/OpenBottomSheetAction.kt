/*
 * A no-argument callback that asks sheetControl to set the bottom sheet to OPEN.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import com.ralmelor.bc.ui.theme.components.BottomSheetState

internal class OpenBottomSheetAction(
    private val sheetControl: (BottomSheetState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        sheetControl(BottomSheetState.OPEN)
    }
}
