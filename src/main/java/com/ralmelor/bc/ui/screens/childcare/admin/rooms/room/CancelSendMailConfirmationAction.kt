/*
 * Click handler that forwards to the view model's
 * cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin with no arguments.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

internal class CancelSendMailConfirmationAction(private val vm: IAdminRoomsRoomViewModel) : Function0<Unit> {
    override fun invoke() {
        vm.cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin()
    }
}
