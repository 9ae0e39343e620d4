/*
 * Supplies the sample ViewModels that theme-aware previews render. One anonymous instance
 * completes the abstract preview base with a loaded invoice and a preformatted date label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment

import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ChildcareAdminInvoiceRecordOfflinePaymentViewModel.InvoiceData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminInvoiceRecordOfflinePaymentViewModel>() {
    override fun data(): List<IChildcareAdminInvoiceRecordOfflinePaymentViewModel> = listOf(
        object : PreviewChildcareAdminInvoiceRecordOfflinePaymentViewModel() {
            // The float amount and its display string are given separately and kept consistent by
            // hand, since nothing here formats one from the other.
            override val invoice = mutableStateOf(
                InvoiceData(
                    "INV-1234",
                    "Jane Sample",
                    12.34f,
                    "$12.34",
                )
            )
            // Plain text that is not computed from the date picker state.
            override val dateLabel = "Apr 10, 2024"
        },
    )
}
