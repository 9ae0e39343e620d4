/*
 * Compose screen for recording an offline payment made by one parent, backed entirely by an
 * IChildcareAdminParentRecordOfflinePaymentViewModel. The view model supplies the parent, the
 * amount and note fields, the payment-mode list, the date picker state, the receipt flag and the
 * saving flag, and the screen writes user input straight back into those holders. Data is loaded
 * through the OnResume hook, and the footer button hands the navigation controller to
 * vm.recordPayment. Only the date dialog's visibility and a focus requester are kept as local UI
 * state. A preview renders the screen with provider-supplied theming data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.PreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminParentRecordOfflinePaymentView(nav: AdminChildcareNavController, vm:IChildcareAdminParentRecordOfflinePaymentViewModel) {
    // load is placed in the OnResume hook rather than called directly in the composable body,
    // which would rerun it on every recomposition.
    OnResume {
        vm.load()
    }
    BackHeaderLayout(
        nav = nav,
        title = stringResource(id = R.string.record_offline_credit_title),
        footerContent = {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top) {

                // The view model receives nav, so it decides whatever happens after the save,
                // while vm.saving drives the button's in-process display.
                BCButtonGreen(onClick = { vm.recordPayment(nav) },
                    content = { Text(string(id = R.string.record_offline_credit_save)) },
                    inProcess = vm.saving)
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface)
                .fillMaxSize()
                .padding(20.dp)
            , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            (vm.parent.value)?.apply {
                // The whole form sits inside the apply on vm.parent.value, so nothing below the
                // header appears until a parent is present, and name and pictureUri resolve
                // against that parent as the receiver.
                Card(
                    border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
                    modifier = Modifier
                        .fillMaxWidth()) {
                    Row(
                        modifier = Modifier
                            .padding(20.dp)
                    , horizontalArrangement = Arrangement.Start
                    , verticalAlignment = Alignment.CenterVertically) {
                        // The account icon serves as both placeholder and fallback, so the slot
                        // always shows something while the picture loads or if it cannot be shown;
                        // the view model is passed as the log holder.
                        BCAsyncImage(
                            imageUrl = pictureUri.toString(),
                            contentDescription = string(R.string.adminchildcare_parent_photo_desc),
                            logHolder = vm,
                            modifier = Modifier
                                .width(100.dp)
                                .height(100.dp)
                                .padding(end = 10.dp),
                            placeholder = rememberVectorPainter(Icons.Rounded.AccountCircle),
                            fallback = rememberVectorPainter(Icons.Rounded.AccountCircle)
                        )
                        BCText(name)
                    }
                }
                Spacer(Modifier.height(40.dp))

                // This requester is attached only to the note field below.
                val focus = remember { FocusRequester() }

                // This flag is remembered inside the parent-dependent block, so if the parent
                // becomes null the block leaves composition, the flag is forgotten and it restarts
                // as false.
                var onShowDate by remember { mutableStateOf(false)}

                // A decimal keyboard with a Next action moves the user on from the amount, but the
                // text is not parsed here; the view model receives the raw field.
                BCTextField(vm.amount, modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp),
                    label =  stringResource(id = R.string.record_offline_credit_payment_amount),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next)
                )

                // The selection lambda is remembered with vm as its key, so DropDownField gets the
                // same instance across recompositions unless the view model itself changes.
                DropDownField(vm.paymentModes, modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        , label = stringResource(id = R.string.record_offline_credit_payment_method), onSelectItem = remember(vm) { {item -> vm.selectPaymentMode(item) }})
                Spacer(Modifier.height(20.dp))

                // The dialog is composed only while onShowDate is true. Both dismissing and
                // confirming merely close it; the chosen date lives in vm.date, so dismissing does
                // not undo a selection already made in the picker.
                if (onShowDate) {
                    // No remember keys are needed because onShowDate is a delegated state, so the
                    // lambda writes through to the same state each time.
                    val onDismiss = remember { {onShowDate = false} }
                    DatePickerDialog(onDismissRequest = onDismiss, confirmButton = { Button(onClick = remember { {onShowDate = false} }) { Icon(com.ralmelor.bc.ui.theme.icons.BC_ICON_CHECK, contentDescription = null) } }) {
                        DatePicker(state = vm.date)
                    }
                }

                Row(modifier = Modifier.padding(bottom = 20.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The whole full-width button opens the date dialog, and its content shows the
                    // current date label.
                    BCBackgroundButton(onClick = remember { {onShowDate = true} }, modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp, bottom = 5.dp)
                    ,
                    backColor = MaterialTheme.colorScheme.secondaryContainer,
                    contentPadding = PaddingValues(horizontal = 15.dp, vertical = 10.dp)
                    ) {
                        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            // Label shrinks once a date has been picked
                            BCText(stringResource(R.string.record_offline_credit_date_of_payment)
                                , style = bcTextStyleDefaults().copy(fontSize = if(vm.dateLabel == null) 14.sp else 10.sp))
                            // A null dateLabel means no date is shown yet; the heading above then
                            // stays at 14 sp, and otherwise it drops to 10 sp to sit above the
                            // date text.
                            vm.dateLabel?.let {
                                BCText(
                                    text = it,
                                    modifier = Modifier.padding(top = 3.dp)
                                )
                            }
                        }
                    }
                }

                val keyboardController = LocalSoftwareKeyboardController.current
                val focusManager = LocalFocusManager.current
                // The note field is the last text input, so it uses Done instead of Next and ends
                // editing rather than moving focus.
                BCTextField(vm.note, modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp)
                    .focusRequester(focus),
                    label = stringResource(R.string.record_offline_credit_note),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone =  remember(keyboardController, focusManager){{
                        // The keyboard is hidden first and focus is then cleared with force =
                        // true, so focus is released even where the focused element would
                        // otherwise keep it. The lambda is keyed on both objects so it is rebuilt
                        // if either one changes.
                        keyboardController?.hide()

                        focusManager.clearFocus(force = true)
                    }})
                )

                Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // The checkbox and the label both write the same vm.sendReceipt state, so
                    // tapping either one toggles the flag and both stay in step because they read
                    // a single value.
                    Checkbox(checked = vm.sendReceipt.value, onCheckedChange = remember(vm) {{vm.sendReceipt.value = it} })
                    BCText( stringResource(R.string.record_offline_credit_send_receipt_to, name)
                        , modifier = Modifier.clickable (onClick = remember(vm) { { vm.sendReceipt.value = !vm.sendReceipt.value } }))
                }

            }
        }
    }
}

/**
 * Preview data comes from the PreviewDataProvider in the invoices package; data.data!! throws if
 * the provider yields an entry with no view model.
 */
@Preview(device = Devices.PHONE)
@Composable
fun Preview(
        @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminParentRecordOfflinePaymentViewModel>)  {
    ThemingPreview(data) {
        DisplayChildcareAdminParentRecordOfflinePaymentView(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
