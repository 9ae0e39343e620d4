/*
 * Wraps one child's edit navigation as a no-argument function, so a click handler can call it
 * without knowing the view model or the controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

internal class GotoKidEditionAction(
    private val model: IChildcareChildrenViewModel,
    private val controller: AdminChildcareNavController,
    private val child: ChildcareChildrenViewModel.ViewChild,
) : () -> Unit {
    override fun invoke() {
        model.gotoKidEdition(controller, child)
    }
}
