/*
 * Draws the cancel button of the delete-room alert. Clicking it runs DismissDeleteRoomAction,
 * which sets the shared deleteRoomAlert flag back to false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText

internal class CancelDeleteRoomButton(private val deleteRoomAlert: MutableState<Boolean>) : @Composable Function0<Unit> {
    @Composable
    override fun invoke() {
        // Keyed on deleteRoomAlert, so the same action object is kept across recompositions and
        // rebuilt only when a different state holder is passed in.
        val dismissAction = remember(deleteRoomAlert) {
            DismissDeleteRoomAction(deleteRoomAlert)
        }
        BCButtonNoBackground(
            action = dismissAction,
            text = {
                BCText(
                    text = stringResource(R.string.common_cancel),
                )
            }
        )
    }
}
