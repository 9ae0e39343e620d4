/*
 * Sets immediately and clears nextInvoice only when immediately is false; if it is already
 * selected, both flags stay unchanged.
 */
package com.ralmelor.bc.ui.screens.home

class ToggleImmediatelySelected(private val vm: AddOneTimeChargeViewModel) : () -> Unit {
    override fun invoke() {
        if (!vm.immediately.value) {
            vm.immediately.value = true
            vm.nextInvoice.value = false
        }
    }
}
