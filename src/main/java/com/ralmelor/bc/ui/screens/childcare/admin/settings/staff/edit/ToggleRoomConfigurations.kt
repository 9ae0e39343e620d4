/*
 * Hides the sheet when visible and shows it otherwise; as a suspend function it needs a coroutine.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.material3.SheetState

private suspend fun toggleRoomConfigurations(displayRoomConfigurations: SheetState) {
    if (displayRoomConfigurations.isVisible) {
        displayRoomConfigurations.hide()
    } else {
        displayRoomConfigurations.show()
    }
}
