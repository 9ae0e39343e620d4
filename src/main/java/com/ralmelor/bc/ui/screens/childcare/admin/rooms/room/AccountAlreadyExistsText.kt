/*
 * Shows the account-already-exists message, filling the string resource with the text currently in
 * the view model's email field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

internal class AccountAlreadyExistsText(private val vm: IAdminRoomsRoomViewModel) : @Composable Function0<Unit> {
    @Composable
    override fun invoke() {
        // The email field must be set here, since a null vm.email.value throws at the !!.
        BCText(
            text = stringResource(R.string.adminchildcare_room_account_already_exists, vm.email.value!!.text.value.text),
        )
    }
}
