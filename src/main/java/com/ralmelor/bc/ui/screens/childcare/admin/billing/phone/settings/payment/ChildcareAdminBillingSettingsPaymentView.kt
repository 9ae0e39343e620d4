/*
 * Renders the childcare admin screen for invoice and payment billing settings and routes every
 * edit back to the view model. Each control reads a setting through its `.value` and writes
 * changes only through the matching `vm` setter, so the view model is the single source of the
 * values shown. Data is loaded when the screen resumes and saved only when the header's save
 * button is pressed. Whole sections depend on other settings: online payment toggles between a
 * fixed currency and payment-method options, and switches reveal their detail fields. Carry-over
 * and extra-payment sections appear only when their values are non-null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.DisplayInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

import java.util.Currency

/**
 * `nav` is used three ways: by the header layout, by `vm.save`, and by the childcare information
 * block. `vm` provides every value and setter the screen uses.
 */
@Composable
fun DisplayChildcareAdminBillingSettingsPayment(
        nav: AdminChildcareNavController, vm: IChildcareAdminBillingSettingsPaymentViewModel
) {
    // `vm.load()` is passed to `OnResume` rather than called directly in the composable body,
    // where it would run again on every recomposition.
    OnResume {
        vm.load()
    }
    // The two null arguments and the title go to the header layout, and the `actions` slot holds
    // the save button. The content lambda receives `padding` from the layout, and it is applied
    // before `fillMaxSize` and `verticalScroll` so the scrolling area starts inside the space the
    // header leaves.
    BackHeaderLayout(nav,
                     null,
                     stringResource(R.string.billing_settings_invoice_payment_title),
                     null,
                     actions = {
                         Row(
                                 modifier = Modifier
                                         .fillMaxWidth()
                                         .padding(5.dp),
                                 horizontalArrangement = Arrangement.Center,
                                 verticalAlignment = Alignment.Top
                         ) {
                             // The button's loading state is bound to `vm.saving`. `nav` is handed
                             // to `save`, which leaves any navigation after a save to the view
                             // model.
                             BCButtonGreen(onClick = {
                                 vm.save(nav)
                             }, isLoading = vm.saving) {
                                 BCText(stringResource(R.string.save))
                             }
                         }
                     }) { padding ->
        Surface(
                modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
        ) {
            // This Column sits inside the vertically scrolling Surface, so it may grow taller than
            // the screen; its 20dp padding applies inside the scrolled content.
            Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                // The information block and its surrounding spacers appear only once
                // `childcareInformation` holds a value. The cast requires the view model object to
                // also implement `IChildcareInformation`; if it doesn't, the cast throws
                // `ClassCastException` at composition time.
                if (vm.childcareInformation.value != null) {
                    Spacer(modifier = Modifier.height(20.dp))
                    (vm as IChildcareInformation).DisplayInformation(textSize = 14.sp, nav = nav, childcareId = vm.childcareId)

                    Spacer(modifier = Modifier.height(40.dp))
                }
                BCText(
                        stringResource(R.string.billing_settings_invoice_payment_invoice_numbering_prefix),
                        modifier = Modifier.padding(bottom = 5.dp)
                )
                // `Characters` capitalization is only a keyboard hint. Lowercase text typed on
                // some keyboards or pasted in still reaches `invoicePrefix` unchanged.
                BCTextField(
                        vm.invoicePrefix,
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters)
                )
                BCText(
                        stringResource(R.string.billing_settings_invoice_payment_numbering_prefix_explanation),
                        style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                    size = 12.sp,
                                                    fontStyle = FontStyle.Italic,
                                                    lineHeight = 14.sp)
                )

                Spacer(modifier = Modifier.height(30.dp))
                BCText(
                        stringResource(R.string.billing_settings_invoice_payment_currency),
                        modifier = Modifier.padding(bottom = 5.dp)
                )
                // With online payment active, the currency is only displayed as USD. The radio
                // button is always selected and its `onClick` is empty, and `selectCurrency` is
                // not called on this path, so the currency the view model holds is not changed
                // here.
                if (vm.onlinePaymentActive.value) {
                    // Display currency as USD
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // `displayName` follows the device's default locale. For example, an
                        // English locale renders the text below as "USD (US Dollar)".
                        val currency = Currency.getInstance("USD")
                        RadioButton(
                                selected = true,
                                onClick = {

                                }
                        )
                        BCText(currency.currencyCode + " (" + currency.displayName + ")")
                    }
                } else {
                    // Enable to change currency
                    DropDownField(vm.currencies,
                                  unfocusedIndicatorColor = MaterialTheme.colorScheme.background) {
                        vm.selectCurrency(it)
                    }
                }

                // Payment methods and the fee-target choice are shown only while online payment is
                // active. They disappear entirely, rather than being disabled, when it is off.
                if (vm.onlinePaymentActive.value) {
                    Spacer(modifier = Modifier.height(30.dp))
                    BCText(stringResource(R.string.billing_settings_invoice_payment_allowed_payment_methods))
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // The bank transfer fee text is built by passing the literal "$0.99" into
                        // the string resource, not a value from the view model. Tapping the label
                        // negates the current value and calls the same setter the switch uses, so
                        // label and switch behave identically.
                        BCText(stringResource(R.string.billing_settings_invoice_payment_bank_ach_transfer, "$0.99"),
                               modifier = Modifier
                                       .weight(0.8f)
                                       .clickable {
                                           vm.setAllowBankAccount(!vm.allowBankAccount.value)
                                       },
                               style = bcTextStyleDefaults(size = 14.sp))
                        Switch(vm.allowBankAccount.value, { vm.setAllowBankAccount(it) }, modifier = Modifier.weight(0.2f))
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // The credit card row's label is the view model's
                        // `creditCardTransactionFee` text itself, not a string resource. As with
                        // the bank row, tapping the label calls the switch's setter with the
                        // current value negated.
                        BCText(vm.creditCardTransactionFee.value,
                               modifier = Modifier
                                       .weight(0.8f)
                                       .clickable {
                                           vm.setAllowCreditCard(!vm.allowCreditCard.value)
                                       },
                               style = bcTextStyleDefaults(size = 14.sp))
                        Switch(vm.allowCreditCard.value, { vm.setAllowCreditCard(it) }, modifier = Modifier.weight(0.2f))
                    }
                    Spacer(modifier = Modifier.height(30.dp))
                    BCText(stringResource(R.string.billing_settings_invoice_payment_transaction_fee_payment))
                    Spacer(modifier = Modifier.height(10.dp))

                    // Both fee-target radio buttons read separate booleans from the view model,
                    // and this screen does not force them to be exclusive.
                    // `setTransactionFeeTarget` has to keep `transactionFeeTargetParents` and
                    // `transactionFeeTargetChildcare` consistent, or both could show as selected.
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(vm.transactionFeeTargetParents.value,
                                    { vm.setTransactionFeeTarget(TransactionFeeTarget.PARENTS) },
                                    modifier = Modifier.weight(0.2f)
                        )
                        // Both the title and its explanation are clickable with the same target,
                        // so tapping anywhere in the text selects `PARENTS`, just as the radio
                        // button does.
                        Column(modifier = Modifier.weight(0.8f)) {
                            BCText(stringResource(R.string.billing_settings_invoice_payment_parents_pay_the_fee),
                                   style = bcTextStyleDefaults(size = 14.sp),
                                   modifier = Modifier.clickable {
                                       vm.setTransactionFeeTarget(TransactionFeeTarget.PARENTS)
                                   }
                            )
                            BCText(stringResource(R.string.billing_settings_invoice_payment_parents_pay_the_fee_explanation),
                                   style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                               size = 12.sp,
                                                               fontStyle = FontStyle.Italic,
                                                               lineHeight = 14.sp),
                                   modifier = Modifier.clickable {
                                       vm.setTransactionFeeTarget(TransactionFeeTarget.PARENTS)
                                   }
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(5.dp))

                    // This row mirrors the parents row but selects `CHILDCARE` from the radio
                    // button, the title and the explanation alike.
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(vm.transactionFeeTargetChildcare.value,
                                    { vm.setTransactionFeeTarget(TransactionFeeTarget.CHILDCARE) },
                                    modifier = Modifier.weight(0.2f)
                        )
                        Column(modifier = Modifier.weight(0.8f)) {
                            BCText(stringResource(R.string.billing_settings_invoice_payment_business_pays_the_fee),
                                   style = bcTextStyleDefaults(size = 14.sp),
                                   modifier = Modifier.clickable {
                                       vm.setTransactionFeeTarget(TransactionFeeTarget.CHILDCARE)
                                   }
                            )
                            BCText(stringResource(R.string.billing_settings_invoice_payment_business_pays_the_fee_explanation),
                                   style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                               size = 12.sp,
                                                               fontStyle = FontStyle.Italic,
                                                               lineHeight = 14.sp),
                                   modifier = Modifier.clickable {
                                       vm.setTransactionFeeTarget(TransactionFeeTarget.CHILDCARE)
                                   }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(30.dp))
                // The late fee switch and its label both write through `setLatePaymentFees`; the
                // label passes the negation of the current value.
                Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    BCText(stringResource(R.string.billing_settings_invoice_payment_late_payment_fees),
                           modifier = Modifier
                                   .weight(0.8f)
                                   .clickable {
                                       vm.setLatePaymentFees(!vm.latePaymentFees.value)
                                   })
                    Switch(vm.latePaymentFees.value, { vm.setLatePaymentFees(it) }, modifier = Modifier.weight(0.2f))
                }
                BCText(stringResource(R.string.billing_settings_invoice_payment_late_payment_explanations),
                       style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                   size = 12.sp,
                                                   fontStyle = FontStyle.Italic,
                                                   lineHeight = 14.sp)
                )
                // The fee fields exist only while late fees are enabled. The `FocusRequester` is
                // remembered inside this branch, so a new one is created each time the branch
                // enters composition. It is attached only to the second field, which lets the
                // first field's Next action move focus there.
                if (vm.latePaymentFees.value) {
                    val textFocusRequester = remember { FocusRequester() }
                    Spacer(modifier = Modifier.height(10.dp))
                    // The `Decimal` keyboard type is a hint and the field still holds text, so
                    // turning `latePaymentFeeAmount` into a number is left to the view model.
                    BCTextField(
                            vm.latePaymentFeeAmount,
                            label = stringResource(R.string.billing_settings_invoice_payment_fee_amount),
                            modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Decimal,
                                    imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                    onNext = {
                                        textFocusRequester.requestFocus()
                                    }
                            )
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    // This field carries the `focusRequester` modifier, which makes it the target
                    // of the previous field's Next action. It has no IME action of its own.
                    BCTextField(
                            vm.latePaymentFeeApplyAfter,
                            label = stringResource(R.string.billing_settings_invoice_payment_apply_fee_at),
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(textFocusRequester),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
                Spacer(modifier = Modifier.height(30.dp))
                Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    BCText(stringResource(R.string.billing_settings_invoice_payment_reminders),
                           modifier = Modifier
                                   .weight(0.8f)
                                   .clickable {
                                       vm.setPastDueReminder(!vm.pastDueReminder.value)
                                   })
                    Switch(vm.pastDueReminder.value, { vm.setPastDueReminder(it) }, modifier = Modifier.weight(0.2f))
                }
                BCText(stringResource(R.string.billing_settings_invoice_payment_reminders_explanation),
                       style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                   size = 12.sp,
                                                   fontStyle = FontStyle.Italic,
                                                   lineHeight = 14.sp)
                )
                // The reminder fields use the same pattern as the late fee fields. This
                // `textFocusRequester` is a separate local in its own branch, so the two focus
                // chains do not interact.
                if (vm.pastDueReminder.value) {
                    val textFocusRequester = remember { FocusRequester() }
                    Spacer(modifier = Modifier.height(10.dp))
                    BCTextField(
                            vm.pastDueReminderDaysBetween,
                            label = stringResource(R.string.billing_settings_invoice_payment_reminders_days_between),
                            modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                    onNext = {
                                        textFocusRequester.requestFocus()
                                    }
                            )
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    BCTextField(
                            vm.pastDueReminderNumberOfReminders,
                            label = stringResource(R.string.billing_settings_invoice_payment_reminders_number),
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(textFocusRequester),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }

                Spacer(modifier = Modifier.height(30.dp))
                Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    BCText(stringResource(R.string.billing_settings_invoice_payment_returned_ach_charges),
                           modifier = Modifier
                                   .weight(0.8f)
                                   .clickable {
                                       vm.setChargesOnAchTransactions(!vm.chargesOnAchTransactions.value)
                                   })
                    Switch(vm.chargesOnAchTransactions.value, { vm.setChargesOnAchTransactions(it) }, modifier = Modifier.weight(0.2f))
                }
                BCText(stringResource(R.string.billing_settings_invoice_payment_returned_ach_charges_explanation),
                       style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                   size = 12.sp,
                                                   fontStyle = FontStyle.Italic,
                                                   lineHeight = 14.sp)
                )
                // The returned ACH charge amount field appears only while that switch is on. Its
                // label is formatted with the literal "$2.50" rather than a value from the view
                // model.
                if (vm.chargesOnAchTransactions.value) {
                    Spacer(modifier = Modifier.height(10.dp))
                    BCTextField(
                            vm.chargeAmountOnAchTransactions,
                            label = stringResource(R.string.billing_settings_invoice_payment_returned_ach_charges_choose_charge, "$2.50"),
                            modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Decimal
                            )
                    )
                }

                // A null `carryOverInvoices` hides this whole section, so null and false mean
                // different things on this screen. The click handler's `!!` relies on the value
                // still being non-null when tapped, while the switch falls back to false.
                if (vm.carryOverInvoices.value != null) {
                    Spacer(modifier = Modifier.height(30.dp))
                    BCText(stringResource(R.string.billing_settings_invoice_payment_carried_over_invoices))
                    BCText(stringResource(R.string.billing_settings_invoice_payment_carried_over_invoices_explanation),
                           style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                       size = 12.sp,
                                                       fontStyle = FontStyle.Italic,
                                                       lineHeight = 14.sp)
                    )
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        BCText(stringResource(R.string.billing_settings_invoice_payment_carry_over_unpaid_invoices),
                               modifier = Modifier
                                       .weight(0.8f)
                                       .clickable {
                                           vm.setCarryOverInvoices(!vm.carryOverInvoices.value!!)
                                       },
                               style = bcTextStyleDefaults(size = 14.sp))
                        Switch(vm.carryOverInvoices.value ?: false, { vm.setCarryOverInvoices(it) }, modifier = Modifier.weight(0.2f))
                    }
                }

                // `allowExtraPayment` follows the same nullable pattern as carry-over. Null
                // removes the switch and its explanation, and the label's `!!` and the switch's
                // `?: false` assume the section is only composed for a non-null value.
                if (vm.allowExtraPayment.value != null) {
                    Spacer(modifier = Modifier.height(30.dp))
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        BCText(stringResource(R.string.billing_settings_invoice_payment_extra_payment),
                               modifier = Modifier
                                       .weight(0.8f)
                                       .clickable {
                                           vm.setAllowExtraPayment(!vm.allowExtraPayment.value!!)
                                       })
                        Switch(vm.allowExtraPayment.value ?: false, { vm.setAllowExtraPayment(it) }, modifier = Modifier.weight(0.2f))
                    }
                    BCText(stringResource(R.string.billing_settings_invoice_payment_extra_payment_explanation),
                           style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.secondary,
                                                       size = 12.sp,
                                                       fontStyle = FontStyle.Italic,
                                                       lineHeight = 14.sp)
                    )
                }
            }
        }
    }
}

/**
 * The preview draws its themed data from `PreviewDataProvider`. `data.data!!` requires that
 * provider to supply a non-null view model, and `previewAdminChildcareNavController` stands in for
 * the real navigation controller.
 */
@Preview(name = "ChildcareAdminBillingSettingsPaymentView")
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingSettingsPaymentViewModel>) =
        ThemingPreview(data) {
            DisplayChildcareAdminBillingSettingsPayment(nav = previewAdminChildcareNavController, vm = data.data!!)
        }
