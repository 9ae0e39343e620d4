/*
 * Suspending toggle that hides a visible sheet and shows a hidden one, awaiting the animation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.material3.SheetState

internal suspend fun toggleRoomsSheet(sheetState: SheetState) {
    if (sheetState.isVisible) sheetState.hide() else sheetState.show()
}
