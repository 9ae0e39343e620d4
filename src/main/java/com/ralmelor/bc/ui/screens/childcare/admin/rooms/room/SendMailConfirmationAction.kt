/*
 * Click handler that forwards to the view model's
 * sendMailConfirmationForUsingUserLoginForRoomLogin with no arguments.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

internal class SendMailConfirmationAction(private val vm: IAdminRoomsRoomViewModel) : Function0<Unit> {
    override fun invoke() {
        vm.sendMailConfirmationForUsingUserLoginForRoomLogin()
    }
}
