/*
 * Supplies the themed preview base with a one-item list: a view model object whose transactions
 * state is fixed to two rows, so the invoice transactions screen can be drawn in previews.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.TransactionStatus
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The type argument is the view model interface, so the preview object only needs to satisfy that
 * contract and not the Hilt-built class.
 */
class PreviewDataProvider
    : DCThemingPreviewDataProvider<IChildcareAdminShowInvoiceTransactionsViewModel>() {
    // Each list element is rendered as one preview; the anonymous subclass overrides only
    // transactions and inherits everything else.
    override fun data() = listOf(
        object : PreviewChildcareAdminShowInvoiceTransactionsViewModel() {
            // The rows match except for date and status, so the SUCCESS and FAILED status displays
            // can be compared side by side.
            override val transactions: State<List<ChildcareAdminShowInvoiceTransactionsViewModel.TransactionData>> =
                mutableStateOf(
                    listOf(
                        ChildcareAdminShowInvoiceTransactionsViewModel.TransactionData(
                            "Apr 17, 2024",
                            "Offline Payment",
                            "Unknown",
                            "Jamie Parker",
                            "",
                            "",
                            TransactionStatus.SUCCESS,
                            "$0.34",
                            "$0.34",
                        ),
                        ChildcareAdminShowInvoiceTransactionsViewModel.TransactionData(
                            "Apr 18, 2024",
                            "Offline Payment",
                            "Unknown",
                            "Jamie Parker",
                            "",
                            "",
                            TransactionStatus.FAILED,
                            "$0.34",
                            "$0.34",
                        )
                    )
                )

        },
    )
}
