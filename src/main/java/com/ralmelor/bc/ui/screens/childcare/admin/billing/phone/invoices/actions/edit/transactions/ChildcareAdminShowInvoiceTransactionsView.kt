/*
 * Renders a scrolling list of an invoice's payment transactions under a back-arrow header, one
 * card per transaction, plus a status chip and a design-time preview. The screen asks the view
 * model to load on resume, then reads the view model's transactions value and lays out each
 * entry's already-formatted strings. Label turns a TransactionStatus into a coloured chip, and
 * Preview feeds a themed view model through the same screen function.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.TransactionStatus
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCGreenLabel
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.invoiceError
import com.ralmelor.bc.ui.theme.invoiceErrorContainer
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Builds the transactions screen from nav, which goes to BackHeaderLayout, and vm, which supplies
 * both the load trigger and the list that is drawn.
 */
@Composable
fun DisplayChildcareAdminShowInvoiceTransactions(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminShowInvoiceTransactionsViewModel
) {
    // vm.load is handed to OnResume as its callback; the column below only reads vm.transactions,
    // so loading is what fills it.
    OnResume(onResume = { vm.load() })
    // The header gets the localized title, and its content lambda receives the padding that the
    // body must apply so cards are not drawn under the header.
    BackHeaderLayout(nav, { BCText(text = stringResource(R.string.invoice_edit_show_transactions_title)) }) { padding ->
        val state = rememberScrollState()
        // The layout padding comes first so the header inset lies outside the scroll area; the
        // surface background shows through the gaps between cards, and the remembered scroll state
        // keeps the offset across recompositions.
        Column(
            modifier = Modifier
                .padding(padding)
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 20.dp)
                .verticalScroll(state),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty list leaves this column blank, with no placeholder text.
            vm.transactions.value.forEachIndexed { index, data ->
                if (index != 0)
                    Divider()
                // Each card uses the background colour over the surface-coloured column, so cards
                // stand apart from the area around them.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(horizontal = 20.dp, vertical = 30.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // SpaceBetween pushes the date to the start and the status chip to the end,
                    // and centring lines up text and chip despite their different heights.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        BCText(text = data.date)
                        Label(status = data.status)
                    }
                    // Spacers split the card into groups: date and status, type and method,
                    // customer and payer, then the two amounts.
                    Spacer(Modifier.height(10.dp))
                    // Top alignment keeps a label level with the first line of a value that wraps.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        BCText(text = stringResource(R.string.invoice_edit_show_transactions_type))
                        BCText(text = data.type)
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        BCText(text = stringResource(R.string.invoice_edit_show_transactions_method))
                        BCText(text = data.method)
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        BCText(text = stringResource(R.string.invoice_edit_show_transactions_customer))
                        BCText(text = data.customer)
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        BCText(text = stringResource(R.string.invoice_edit_show_transactions_paid_by))
                        BCText(text = data.paidBy)
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        // Amounts are shown exactly as given, so any currency or decimal
                        // formatting must already be in the view model's strings.
                        BCText(text = stringResource(R.string.invoice_edit_show_transactions_amount))
                        BCText(text = data.amount)
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        BCText(text = stringResource(R.string.invoice_edit_show_transactions_amount_with_fee))
                        BCText(text = data.amountWithFee)
                    }
                }
            }
        }
    }
}

/**
 * Picks one chip per status, in three styles: neutral surface colours, the green label, or error
 * colours; every TransactionStatus constant needs a branch here.
 */
@Composable
private fun Label(status: TransactionStatus) {
    when (status) {
        // PROCESSING shares the neutral surface and onSurface style with REFUNDED, VOIDED,
        // CANCELED and CAPTURED.
        TransactionStatus.PROCESSING -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_processing),
            backgroundColor = MaterialTheme.colorScheme.surface,
            textColor = MaterialTheme.colorScheme.onSurface
        )

        // SUCCESS, SETTLED and APPLIED are the only statuses drawn with BCGreenLabel.
        TransactionStatus.SUCCESS -> BCGreenLabel(text = stringResource(R.string.invoice_transaction_status_success))
        // FAILED is the only status coloured from MaterialTheme.colorScheme error slots, while the
        // other error-styled statuses use the invoice colours.
        TransactionStatus.FAILED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_failed),
            backgroundColor = MaterialTheme.colorScheme.errorContainer,
            textColor = MaterialTheme.colorScheme.error
        )

        TransactionStatus.REFUNDED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_refunded),
            backgroundColor = MaterialTheme.colorScheme.surface,
            textColor = MaterialTheme.colorScheme.onSurface
        )

        TransactionStatus.VOIDED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_voided),
            backgroundColor = MaterialTheme.colorScheme.surface,
            textColor = MaterialTheme.colorScheme.onSurface
        )

        TransactionStatus.CANCELED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_canceled),
            backgroundColor = MaterialTheme.colorScheme.surface,
            textColor = MaterialTheme.colorScheme.onSurface
        )

        TransactionStatus.CAPTURED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_captured),
            backgroundColor = MaterialTheme.colorScheme.surface,
            textColor = MaterialTheme.colorScheme.onSurface
        )

        TransactionStatus.SETTLED -> BCGreenLabel(text = stringResource(R.string.invoice_transaction_status_settled))
        // RETURNED, REMOVED, CREATED, DISPUTED and UNKNOWN take invoiceErrorContainer and
        // invoiceError from the theme package rather than from colorScheme, so changing
        // colorScheme error colours does not restyle them.
        TransactionStatus.RETURNED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_returned),
            backgroundColor = invoiceErrorContainer,
            textColor = invoiceError
        )
        TransactionStatus.REMOVED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_removed),
            backgroundColor = invoiceErrorContainer,
            textColor = invoiceError
        )

        TransactionStatus.CREATED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_created),
            backgroundColor = invoiceErrorContainer,
            textColor = invoiceError
        )

        TransactionStatus.APPLIED -> BCGreenLabel(text = stringResource(R.string.invoice_transaction_status_applied))
        TransactionStatus.DISPUTED -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_disputed),
            backgroundColor = invoiceErrorContainer,
            textColor = invoiceError
        )

        // UNKNOWN gets its own string and the same error styling, so an unrecognised status still
        // shows a visible chip.
        TransactionStatus.UNKNOWN -> BCLabel(
            text = stringResource(R.string.invoice_transaction_status_unknown),
            backgroundColor = invoiceErrorContainer,
            textColor = invoiceError
        )
    }
}

/**
 * Preview draws the screen for each ThemingPreviewData that PreviewDataProvider supplies, wrapped
 * by ThemingPreview.
 */
@Composable
@Preview
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminShowInvoiceTransactionsViewModel>
) {
    ThemingPreview(data) {
        // The non-null assertion throws if the provider yields an entry whose data is null, and
        // previewAdminChildcareNavController fills the navigation argument.
        DisplayChildcareAdminShowInvoiceTransactions(
            previewAdminChildcareNavController,
            data.data!!
        )
    }
}
