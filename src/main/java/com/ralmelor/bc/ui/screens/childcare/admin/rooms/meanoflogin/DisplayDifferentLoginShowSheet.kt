/*
 * A callback that sets the view model's showBottomSheet value to true, kept internal so another
 * file can build it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

internal class DisplayDifferentLoginShowSheet(
    private val vm: IAdminRoomsMeanOfLoginViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.showBottomSheet.value = true
    }
}
