/*
 * Callback that forwards a click to the view model's invite-all-parents request.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

private class InviteAllParentsAction(
    private val vm: IChildcareParentsViewModel
) : () -> Unit {
    override fun invoke() {
        vm.inviteAllParents()
    }
}
