/*
 * Callback that forwards a click to the view model's request to show children for adding a parent.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

private class ShowChildrenToAddParentAction(
    private val vm: IChildcareParentsViewModel
) : () -> Unit {
    override fun invoke() {
        vm.showChildrenToAddParent()
    }
}
