/*
 * Selects immediately and clears nextInvoice, so only one of the two flags is set.
 */
package com.ralmelor.bc.ui.screens.home

class SetImmediatelySelected(private val vm: AddOneTimeChargeViewModel) : () -> Unit {
    override fun invoke() {
        vm.immediately.value = true
        vm.nextInvoice.value = false
    }
}
