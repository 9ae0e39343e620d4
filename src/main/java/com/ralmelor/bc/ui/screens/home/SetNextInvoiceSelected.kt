/*
 * Selects nextInvoice and clears immediately, so only one of the two flags is set.
 */
package com.ralmelor.bc.ui.screens.home

class SetNextInvoiceSelected(private val vm: AddOneTimeChargeViewModel) : () -> Unit {
    override fun invoke() {
        vm.nextInvoice.value = true
        vm.immediately.value = false
    }
}
