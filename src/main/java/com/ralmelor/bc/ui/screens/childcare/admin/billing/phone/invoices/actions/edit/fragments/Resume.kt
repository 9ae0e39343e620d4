/*
 * Draws the summary card for the invoice edit screen from a prepared InvoiceData. The first row
 * holds the total and the status label, the second the paid amount, and an optional last line the
 * sent date. Amount styles come from model.textStyle(), so the model controls their look while
 * data supplies only values and decoration.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.IChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * The invoice at a glance: its total (struck through when it no longer counts) and status, what
 * has been paid, and when it was sent.
 */
@Composable
fun Resume(model: IChildcareAdminEditInvoiceViewModel, data: ChildcareAdminEditInvoiceViewModel.InvoiceData) {
    // padding(bottom) comes before background, so the 15dp sits outside the coloured area as a gap
    // below the card, while the later 10dp pads the content inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The decoration from data replaces only textDecoration in the model's style.
            BCText(
                text = data.total,
                style = model.textStyle().copy(textDecoration = data.decoration)
            )
            // SpaceBetween pushes the status label to the right edge, opposite the total.
            InvoiceViewData.Label(data.status)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The caption uses the secondary colour, while the paid value beside it uses the
            // model's style, as the total does.
            BCText(
                text = stringResource(R.string.invoices_paid),
                style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary)
            )
            BCText(text = data.paid, style = model.textStyle())
        }
        // With sentOn null the whole line and its top padding disappear; otherwise the value fills
        // the invoices_sent format string.
        data.sentOn?.let {
            BCText(
                text = stringResource(R.string.invoices_sent, it),
                modifier = Modifier.padding(top = 10.dp),
                style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary)
            )
        }
    }
}
