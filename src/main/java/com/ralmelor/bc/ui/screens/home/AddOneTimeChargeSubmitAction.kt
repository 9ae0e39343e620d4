/*
 * Asks the view model to add the charge, passing a done action that toasts and then closes.
 */
package com.ralmelor.bc.ui.screens.home

import com.ralmelor.bc.ui.ChildMenuAbstractActivity

class AddOneTimeChargeSubmitAction(
    private val vm: AddOneTimeChargeViewModel,
    private val activity: ChildMenuAbstractActivity,
    private val close: () -> Unit
) : () -> Unit {
    override fun invoke() {
        vm.addCharge(AddOneTimeChargeDoneAction(activity, close))
    }
}
