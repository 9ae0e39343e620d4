/*
 * Shows an invoice's due date as a full-width button that opens a Material3 date picker dialog.
 * Whether it can be tapped comes from the model's dueDateEditable flag. The dialog edits
 * invoice.dueDate directly, and the button shows the text in invoice.dueLabel.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.IChildcareAdminEditInvoiceViewModel
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun DueDate(model: IChildcareAdminEditInvoiceViewModel, invoice: ChildcareAdminEditInvoiceViewModel.InvoiceData) {
    // The bottom padding comes before background, so the 15dp gap sits outside the coloured area,
    // while the 10dp padding after it sits inside.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Held with remember rather than rememberSaveable, so the dialog starts closed each time
        // this composable enters composition.
        val openDialog = remember { mutableStateOf(false) }
        if (openDialog.value) {
            // Dismissing and pressing OK both only close the dialog. Any date picked is already
            // stored in invoice.dueDate, so neither callback saves or reverts it.
            DatePickerDialog(
                onDismissRequest = {
                    openDialog.value = false
                },
                confirmButton = {
                    Button(onClick = {
                        openDialog.value = false
                    }) {
                        Text(stringResource(R.string.common_ok))
                    }
                }
            ) {
                // The picker writes the user's selection straight into the dueDate state object
                // owned by the invoice data.
                DatePicker(state = invoice.dueDate)
            }
        }

        // Editability is checked twice. It disables the button, and it is read again at click time
        // so the dialog only opens while the model allows it.
        BCBackgroundButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = model.dueDateEditable.value,
            contentPadding = PaddingValues(0.dp),
            onClick = {
                if (model.dueDateEditable.value) {
                    openDialog.value = true
                }
            }
        ) {
            // The weights 3 and 7 give the label about 30% of the width and the value about 70%.
            // The label shrinks, but not below 12sp, to stay on one line.
            AutoSizeText(
                text = stringResource(R.string.invoice_edit_due_date),
                modifier = Modifier
                    .padding(end = 5.dp)
                    .weight(3f),
                maxLines = 1,
                style = bcTextStyleDefaults(
                    textColor = MaterialTheme.colorScheme.primary
                ),
                autoSizeConstraint = AutoSizeConstraint(
                    min = 12.sp
                )
            )
            Row(
                modifier = Modifier.weight(7f),
                verticalAlignment = Alignment.Top
            ) {
                // Shows invoice.dueLabel as given. Nothing here rebuilds it from the picked date.
                BCText(text = invoice.dueLabel, style = bcTextStyleDefaults())
            }
        }
    }
}
