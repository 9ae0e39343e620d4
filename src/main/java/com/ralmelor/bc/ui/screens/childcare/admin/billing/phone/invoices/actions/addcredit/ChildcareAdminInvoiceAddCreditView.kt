/*
 * Builds the phone screen for adding a credit to one invoice, with a summary card above four input
 * fields and a save button in the footer. It reads and writes all of its state through the view
 * model: the invoice summary comes from vm.invoice, and each field is bound to a view-model
 * property. Loading is started through OnResume, and saving is handed to vm.addCredit together
 * with the nav controller. The fields are chained so the keyboard's Next action walks from credit
 * name to amount, description and note, and Done on the last field dismisses the keyboard.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit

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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminInvoiceAddCredit(nav: AdminChildcareNavController, vm: IChildcareAdminInvoiceAddCreditViewModel) {

    // vm.load() is passed to OnResume, so this hook decides when loading runs, not the first
    // composition of this function.
    OnResume { vm.load() }

    BackHeaderLayout(
        nav = nav,
        title = stringResource(id = R.string.invoice_add_credit_title),
        footer = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The nav controller goes along with the save call, so any navigation after saving
                // is decided in the view model. vm.saving drives the button's isProcessing state.
                BCButtonGreen(
                    onClick = { vm.addCredit(nav) },
                    isProcessing = vm.saving,
                ) {
                    Text(text = stringResource(id = R.string.invoice_add_credit_save))
                }
            }
        }
    ) {
        // padding(it) applies the inner padding supplied by BackHeaderLayout before the background
        // is drawn, so the surface colour starts inside that area. The trailing 20.dp padding then
        // insets the content within the painted region.
        Column(
            modifier = Modifier
                .padding(it)
                .background(color = MaterialTheme.colorScheme.surface)
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // While vm.invoice holds null, this column renders nothing at all, input fields
            // included. The fields only appear once an invoice value is present.
            vm.invoice.value?.let { invoice ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.background
                    ),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // The invoice number is the title line, set larger and semi-bold than the
                        // other text in the card.
                        Text(
                            invoice.number,
                            style = bcTextStyleDefaults(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                        )
                        // The parent line uses the secondary colour and italics, copied onto the
                        // default style.
                        Text(
                            invoice.parent,
                            style = bcTextStyleDefaults(fontSize = 14.sp).copy(
                                color = MaterialTheme.colorScheme.secondary,
                                fontStyle = FontStyle.Italic
                            )
                        )

                        Spacer(Modifier.height(15.dp))

                        // SpaceBetween pushes the balance label to the left edge and the balance
                        // value to the right edge of the card.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(stringResource(id = R.string.invoice_balance_due), style = bcTextStyleDefaults())
                            Text(invoice.balanceLabel, style = bcTextStyleDefaults())
                        }

                    }
                }

                Spacer(Modifier.height(40.dp))

                // Each field's Next action moves focus to the requester attached to the following field.
                val creditNameFocusReq = remember{ FocusRequester() }
                // remember keeps each FocusRequester the same across recompositions, so the
                // instance attached by a field's modifier is the one its neighbour's onNext calls
                // requestFocus on.
                val amountFocusReq = remember{ FocusRequester() }
                val descriptionFocusReq = remember{ FocusRequester() }
                val focusManager = LocalFocusManager.current
                val keyboardController = LocalSoftwareKeyboardController.current

                // Next here requests creditNameFocusReq, which is attached to the amount field
                // below. Focus therefore moves from credit name to amount.
                BCTextField(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 5.dp),
                    text = vm.creditName,
                    label = stringResource(id = R.string.invoice_add_credit_credit_name),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next,
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { creditNameFocusReq.requestFocus() }
                    ),
                )

                // The Decimal keyboard type only changes which soft keyboard is shown. Whatever is
                // typed is still held as text in vm.amount. Next requests amountFocusReq, attached
                // to the description field.
                BCTextField(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 5.dp).focusRequester(creditNameFocusReq),
                    text = vm.amount,
                    label = stringResource(id = R.string.invoice_add_credit_amount),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next,
                        keyboardType = KeyboardType.Decimal,
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { amountFocusReq.requestFocus() }
                    ),
                )

                // Next requests descriptionFocusReq, which the note field carries, completing the
                // chain of four fields.
                BCTextField(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 5.dp).focusRequester(amountFocusReq),
                    text = vm.description,
                    label = stringResource(id = R.string.invoice_add_credit_description),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next,
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { descriptionFocusReq.requestFocus() }
                    ),
                )

                // As the last field it uses Done instead of Next. It hides the software keyboard
                // when one is available and calls clearFocus(true) to force focus off every field.
                BCTextField(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 5.dp).focusRequester(descriptionFocusReq),
                    text = vm.note,
                    label = stringResource(id = R.string.invoice_add_credit_note),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                            focusManager.clearFocus(true)
                        }
                    ),
                )

            }
        }
    }
}

/**
 * Renders the screen once for each value from PreviewDataProvider, wrapped in the theming preview.
 */
@Preview(showBackground = true)
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminInvoiceAddCreditViewModel>
) {
    ThemingPreview(data) {
        // data.data!! throws if the provider supplies a null view model, so each preview entry
        // must carry one. The nav controller comes from the preview helper.
        DisplayChildcareAdminInvoiceAddCredit(
            nav = getPreviewAdminChildcareNavController(),
            vm = data.data!!,
        )
    }
}
