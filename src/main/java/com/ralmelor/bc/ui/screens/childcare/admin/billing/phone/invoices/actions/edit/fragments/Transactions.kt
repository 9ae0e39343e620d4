/*
 * Draws a card for the invoice edit screen that leads to the invoice's transactions. It is one
 * full-width button with a title on the left and, on the right, the transaction count followed by
 * an arrow. Tapping it navigates through ScreenChildcareAdminShowInvoiceTransactionsNav with the
 * childcare id from the model and the invoice id from data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.IChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions.ScreenChildcareAdminShowInvoiceTransactionsNav
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * The invoice's transactions: their count, opening the transactions screen. Nothing is shown
 * while the invoice has none.
 */
@Composable
fun Transactions(
    model: IChildcareAdminEditInvoiceViewModel,
    nav: AdminChildcareNavController,
    data: ChildcareAdminEditInvoiceViewModel.InvoiceData,
) {
    // Returning before any layout means an empty list leaves no card and no 15dp gap in the
    // screen.
    if (data.transactions.isEmpty()) return
    // As in the summary card, the bottom padding before background leaves a gap outside the card,
    // and the 10dp padding sits inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A contentPadding of 0dp drops the button's own inner padding, so its row lines up with
        // the card's 10dp edge.
        BCBackgroundButton(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(0.dp),
            onClick = {
                ScreenChildcareAdminShowInvoiceTransactionsNav.gotoInvoiceTransactions(nav, model.childcareId, data.id)
            }
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    text = stringResource(R.string.invoice_edit_show_transactions_title),
                    style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The count is the list size, for example 3 for three transactions, styled
                    // like the invoice amounts.
                    BCText(text = data.transactions.size.toString(), style = model.textStyle())
                    // The arrow has no content description; the title text already names the
                    // target.
                    Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null)
                }
            }
        }
    }
}
