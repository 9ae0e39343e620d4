/*
 * Feeds previews one fake view model built on the preview base, with a fixed sample invoice whose
 * balance and label are given directly, so the screen renders with a loaded summary.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit

import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminInvoiceAddCreditViewModel>() {
    override fun data(): List<IChildcareAdminInvoiceAddCreditViewModel> = listOf(
        object : PreviewChildcareAdminInvoiceAddCreditViewModel() {
            override val invoice = mutableStateOf(ChildcareAdminInvoiceAddCreditViewModel.InvoiceData(
                number = "INV-1234",
                parent = "Sam Sample",
                balance = 12.34f,
                balanceLabel = "$12.34"
            ))
        }
    )
}
