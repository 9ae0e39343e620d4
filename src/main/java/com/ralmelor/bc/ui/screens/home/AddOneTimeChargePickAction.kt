/*
 * Forwards each picked AddOneTimeChargeViewCharges item straight to the view model's pickCharge.
 */
package com.ralmelor.bc.ui.screens.home

class AddOneTimeChargePickAction(
    private val vm: AddOneTimeChargeViewModel
) : (AddOneTimeChargeViewCharges) -> Unit {
    override fun invoke(it: AddOneTimeChargeViewCharges) {
        vm.pickCharge(it)
    }
}
