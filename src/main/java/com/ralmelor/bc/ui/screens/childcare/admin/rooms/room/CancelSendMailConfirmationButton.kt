/*
 * Draws a borderless button labelled with the common cancel string. Its click runs
 * CancelSendMailConfirmationAction, which tells the view model to cancel the send-mail
 * confirmation request.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText

internal class CancelSendMailConfirmationButton(private val vm: IAdminRoomsRoomViewModel) : @Composable Function0<Unit> {
    @Composable
    override fun invoke() {
        // The action is not remembered, so every recomposition builds a new instance holding the
        // same view model.
        BCButtonNoBackground(
            action = CancelSendMailConfirmationAction(vm),
            text = {
                BCText(
                    text = stringResource(R.string.common_cancel),
                )
            }
        )
    }
}
