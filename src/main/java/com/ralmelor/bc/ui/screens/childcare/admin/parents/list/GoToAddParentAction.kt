/*
 * Callback bound to one child that asks the view model to navigate to adding a parent, passing
 * that child's id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

private class GoToAddParentAction(
    private val vm: IChildcareParentsViewModel,
    private val nav: BCNavController,
    private val child: ChildcareParentsViewKid
) : () -> Unit {
    override fun invoke() {
        vm.goToAddParent(nav, child.id)
    }
}
