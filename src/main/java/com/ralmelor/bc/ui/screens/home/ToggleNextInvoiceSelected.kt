/*
 * Sets nextInvoice and clears immediately only when nextInvoice is false; a repeat call leaves
 * both flags as they are.
 */
package com.ralmelor.bc.ui.screens.home

class ToggleNextInvoiceSelected(private val vm: AddOneTimeChargeViewModel) : () -> Unit {
    override fun invoke() {
        if (!vm.nextInvoice.value) {
            vm.nextInvoice.value = true
            vm.immediately.value = false
        }
    }
}
