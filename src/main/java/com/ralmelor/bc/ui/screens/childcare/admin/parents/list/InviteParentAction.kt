/*
 * A callback that asks the view model to invite one parent, by id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

internal class InviteParentAction(
    val vm: IChildcareParentsViewModel,
    val parent: ChildcareParentsViewParent
): () -> Unit {
    override fun invoke() {
        vm.inviteParent(parent.id)
    }
}
