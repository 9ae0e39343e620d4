/*
 * Draws the filled confirm button of the delete-room alert, labelled with room_delete_valid. It
 * holds the alert flag, view model and navigation controller only to pass them on to
 * ConfirmDeleteRoomAction.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText

internal class ConfirmDeleteRoomButton(private val deleteRoomAlert: MutableState<Boolean>, private val vm: IAdminRoomsRoomViewModel, private val nav: BCNavController) : @Composable Function0<Unit> {
    @Composable
    override fun invoke() {
        // Each recomposition builds a new ConfirmDeleteRoomAction, but it captures the same three
        // references, so a click behaves the same.
        BCButton(
            action = ConfirmDeleteRoomAction(deleteRoomAlert, vm, nav),
            text = {
                BCText(
                    text = stringResource(R.string.room_delete_valid),
                )
            }
        )
    }
}
