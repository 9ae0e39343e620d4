/*
 * Draws a green button labelled with the common OK string. Its click runs
 * SendMailConfirmationAction, which tells the view model to send the confirmation mail.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText

internal class SendMailConfirmationButton(private val vm: IAdminRoomsRoomViewModel) : @Composable Function0<Unit> {
    @Composable
    override fun invoke() {
        // The action is not remembered, so every recomposition builds a new instance holding the
        // same view model.
        BCButtonGreen(
            action = SendMailConfirmationAction(vm),
            text = {
                BCText(
                    text = stringResource(R.string.common_ok),
                )
            }
        )
    }
}
