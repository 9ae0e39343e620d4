package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import androidx.compose.runtime.State

/**
 * Reads the state once per call, so loadMore fires on every call while it stays true.
 */
fun loadMoreIfAtBottom(reachedBottom: State<Boolean>, vm: IChildcareAdminInvoicesViewModel) {
    if (reachedBottom.value) {
        vm.loadMore()
    }
}
