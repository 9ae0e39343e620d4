/*
 * Shows the screen for refunding or voiding an invoice payment inside BackHeaderLayout, with a
 * green floating button that calls vm.refund(nav). The body is driven by view model state. It
 * stays empty until vm.invoice is set, then shows an invoice card. What follows depends on
 * vm.transactions: null shows nothing more, an empty list raises a dialog that leaves the screen,
 * and otherwise a transaction picker, an optional childcare block and a note field appear. The
 * view only reads that state and forwards user actions; loading, validation and the refund itself
 * stay in the view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.DisplayInformation
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.alertDialog
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminInvoiceRefundView(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminInvoiceRefundViewModel
) {

    // vm.load is started from the OnResume hook rather than directly in the composable body, so it
    // does not run again on every recomposition.
    OnResume { vm.load() }

    BackHeaderLayout(
        nav = nav,
        title = stringResource(R.string.invoice_refund_void_title),
        floatingActionButton = {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
            ) {

                // saving comes from the view model, so the button can reflect a refund in
                // progress. refund receives nav, so any navigation after the refund is decided by
                // the view model, not by this view.
                BCButtonGreen(
                    saving = vm.saving,
                    onClick = {
                        vm.refund(nav)
                    }) {
                    // The button label reuses the screen title string.
                    Text(text = stringResource(R.string.invoice_refund_void_title))
                }
            }
        },
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(it)
                    .background(color = MaterialTheme.colorScheme.surface)
                    .fillMaxSize()
                    .padding(20.dp)
            ) {

                // Nothing inside this Column renders until invoice holds a value. Until then only
                // the header and the floating button are visible.
                val invoiceData = vm.invoice.value
                if (invoiceData != null) {
                    val border = BorderStroke(
                        2.dp,
                        color = MaterialTheme.colorScheme.primary
                    )

                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        border = border,
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.background
                        )
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp)
                        ) {


                            Text(
                                text = invoiceData.number,
                                style = bcTextStyleDefaults(
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            )

                            Text(
                                text = invoiceData.parent,
                                style = bcTextStyleDefaults(
                                    fontSize = 14.sp
                                ).copy(
                                    color = MaterialTheme.colorScheme.secondary,
                                    fontStyle = FontStyle.Italic
                                )
                            )

                            Spacer(modifier = Modifier.height(15.dp))

                            Row(
                                verticalAlignment = Alignment.Bottom,
                                horizontalArrangement = Arrangement.SpaceBetween,
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {

                                // weight(1f, fill = false) lets this label take the space left
                                // beside the amount and wrap within it, without being stretched to
                                // fill it. A long translated label, as in the French preview, then
                                // wraps instead of pushing paidLabel out of the row.
                                Text(
                                    text = stringResource(R.string.invoice_refund_void_payment_received),
                                    style = bcTextStyleDefaults(),
                                    modifier = Modifier.weight(1f, fill = false)
                                )

                                Text(
                                    text = invoiceData.paidLabel,
                                    style = bcTextStyleDefaults()
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(40.dp))

                    // Transactions are handled apart from the invoice. Null means they are not
                    // available yet, so the picker area stays blank while the invoice card already
                    // shows.
                    val transactionsData = vm.transactions.value
                    when (transactionsData) {
                        null -> {}
                        else -> {

                            // An empty list means there is nothing to refund against, so the only
                            // path offered is a dialog that closes the screen.
                            when (transactionsData.isEmpty()) {
                                true -> {
                                    // The dialog's visible flag is set to true on every
                                    // composition while the list stays empty. Confirm first sets
                                    // transactions to null, which moves this when to its blank
                                    // null branch so the dialog is not requested again, and then
                                    // pops back.
                                    alertDialog(
                                        title = stringResource(R.string.invoice_refund_no_transaction),
                                        confirm =  { //OK
                                            vm.transactions.value = null
                                            nav.popBackStack()
                                        }
                                    ).value = true

                                }

                                else -> {
                                    // Each transaction becomes one entry labelled "[date] amount";
                                    // a transaction with date D and amount A shows as "[D] A". The
                                    // highlighted entry comes from each transaction's own selected
                                    // field, so the view model's list decides the selection.
                                    // onSelect only passes the chosen transaction to
                                    // selectTransaction.
                                    DropDownField(
                                        modifier = Modifier.background(MaterialTheme.colorScheme.background),
                                        placeholder = stringResource(R.string.invoice_refund_void_select_transaction),
                                        items = DropDownHolder(
                                            items = transactionsData.map { transaction ->
                                                DropDownItemField(
                                                    label = "[${transaction.date}] ${transaction.amount}",
                                                    selected = transaction.selected,
                                                    value = transaction
                                                )
                                            }
                                        ),
                                        onSelect = { vm.selectTransaction(it) })

                                    // The selection error shown under the picker is whatever the
                                    // view model currently holds in transactionSelectionError.
                                    BCError(error = vm.transactionSelectionError.value)

                                    Spacer(modifier = Modifier.height(20.dp))

                                    // The childcare block appears only once childcareInformation
                                    // is loaded. DisplayInformation is called on vm with the view
                                    // model's childcareId. The trailing spacer sits inside the if,
                                    // so no extra gap is left when the block is hidden.
                                    if (vm.childcareInformation.value != null) {
                                        vm.DisplayInformation(
                                            nav = nav,
                                            childcareId = vm.childcareId
                                        )
                                        Spacer(modifier = Modifier.height(20.dp))
                                    }

                                    // Focus manager and keyboard controller are read here, in
                                    // composable scope, because CompositionLocals cannot be read
                                    // from inside the onDone lambda that uses them.
                                    val fmgr = LocalFocusManager.current
                                    val keyboardController = LocalSoftwareKeyboardController.current

                                    // The note is bound to vm.note. The Done key hides the soft
                                    // keyboard, when one is available, and force-clears focus, so
                                    // the field loses its cursor before the user taps the refund
                                    // button.
                                    BCTextField(
                                        text = vm.note,
                                        label = stringResource(R.string.invoice_refund_void_note),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = 5.dp),
                                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                                        keyboardActions = KeyboardActions(onDone = {
                                            keyboardController?.hide()
                                            fmgr.clearFocus(true)
                                        })
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
}


/**
 * Two previews render the same screen: one with the French locale and one with the default locale.
 */
@Preview(locale = "fr") @Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcareAdminInvoiceRefundViewModel> ) {

    // ThemingPreview applies the theme variant from data. The provider is expected to supply a
    // view model in data.data, which is passed to the real screen with a preview nav controller.
    ThemingPreview(data) {
        DisplayChildcareAdminInvoiceRefundView(
            nav = getPreviewAdminChildcareNavController(),
            vm = data.data!!
        )
    }
}
