package com.ralmelor.bc.ui.screens.roomsmanagement.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.CircleCheckbox
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

// Builds the "add one-time charge" screen: its top bar with the action buttons, and the form fields
// (charge, name, description, note, quantity, amount, next-invoice and payment options).
@Composable
private fun ChildMenuAbstractActivity.AddOneTimeCharge(
    onRetry: (@Composable () -> Unit) -> Unit,
    close: () -> Unit
) {
    // The view model comes from Hilt rather than being created here, so recomposing this screen
    // does not reset its fields.
    val model: AddOneTimeChargeViewModel = hiltViewModel()
    val style = bcTextStyleDefaults().copy(fontSize = 14.sp)

    // init() runs inside the OnResume hook rather than once per composition, so the model's data
    // is loaded again each time that hook fires.
    OnResume {
        model.init()
    }

    // WindowInsets(left = 0.dp) below sets every inset to zero, so paddingValues only reflects the
    // top bar's height and not the system bars.
    Scaffold(topBar = {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // This button does not call the model. It passes onRetry a composable that renders
                // this same screen again with the same onRetry and close. Saving is done by the
                // bottom button.
                BCButtonNoBackground(onClick = { onAddChargeClick(onRetry, this@AddOneTimeCharge, close) }, text = {
                    Text(
                        text = stringResource(R.string.action_button_apply),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                })
                BCButtonNoBackground(onClick = close, text = {
                    Text(
                        text = stringResource(R.string.cancel),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                })
            }
            // Leaves a 10dp gap between the action buttons and the form.
            Spacer(Modifier.height(10.dp))
        }
    },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(left = 0.dp)) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(horizontal = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The picker appears only when there are charges to choose from. With an empty
                    // list, the name and amount fields are filled in by hand.
                    if (model.charges.value.isNotEmpty()) {
                        DropDownField(
                            dropDownHolder = DropDownHolder(
                                model.charges.value.map { DropDownItemField(it.name, item = it) }),
                            modifier = Modifier
                                .padding(bottom = 15.dp)
                                .border(
                                    1.dp,
                                    MaterialTheme.colorScheme.secondary,
                                RoundedCornerShape(5.dp)
                                ),
                                labelText = stringResource(R.string.home_add_one_time_charge_select_charge),
                            labelStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground)
                        ) {
                            // The form fields are bound to the model's state, so whatever
                            // pickCharge sets shows up in them on the next recomposition.
                            model.pickCharge(it)
                        }
                    }
                    // These requesters make the keyboard's Next key move through the fields in
                    // order: name, description, note, quantity, then amount. Each is remembered so
                    // it survives recomposition. Each must stay attached to exactly one field
                    // through focusRequester. Calling requestFocus on one that is not attached
                    // throws.
                    val nextFocusRequester = remember { FocusRequester() }
                    val next2FocusRequester = remember { FocusRequester() }
                    val next3FocusRequester = remember { FocusRequester() }
                    val next4FocusRequester = remember { FocusRequester() }

                    //Charge name
                    BCText(
                        text = stringResource(R.string.home_add_one_time_charge_name),
                        modifier = Modifier.padding(bottom = 5.dp),
                        textStyle = style,
                    )
                    BCTextField(
                        model.name,
                        Modifier.padding(bottom = 10.dp).fillMaxWidth(),
                        keyBoardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = {
                            nextFocusRequester.requestFocus()
                        }))
                    //Charge description
                    BCText(
                        text = stringResource(R.string.home_add_one_time_charge_description),
                        modifier = Modifier.padding(bottom = 5.dp),
                        textStyle = style,
                    )
                    BCTextField(
                        model.chargeDescription,
                        Modifier
                            .padding(bottom = 10.dp)
                            .fillMaxWidth()
                            .focusRequester(nextFocusRequester),
                        keyBoardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = {
                            next2FocusRequester.requestFocus()
                        }))
                    //Charge note
                    BCText(
                        text = stringResource(R.string.home_add_one_time_charge_note),
                        modifier = Modifier.padding(bottom = 5.dp),
                        textStyle = style,
                    )
                    BCTextField(
                        model.note,
                        Modifier
                            .padding(bottom = 10.dp)
                            .fillMaxWidth()
                            .focusRequester(next2FocusRequester),
                        keyBoardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = {
                            next3FocusRequester.requestFocus()
                        }))
                    //Quantity and amount per item
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The quantity column, spacer and amount column have weights 4, 1 and 4.
                        // Each column gets 4/9 of the row and the gap gets 1/9. For example, a
                        // 90dp row gives 40dp, 10dp and 40dp.
                        Column(verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.weight(4f)) {
                            BCText(
                                text = stringResource(R.string.home_add_one_time_charge_quantity),
                                modifier = Modifier.padding(bottom = 5.dp),
                                textStyle = style,
                            )
                            // KeyboardType.Decimal only chooses the soft keyboard. It does not
                            // stop other text from reaching model.quantity.
                            BCTextField(
                                model.quantity,
                                Modifier.focusRequester(next3FocusRequester),
                                keyBoardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Decimal,
                                    imeAction = ImeAction.Next
                                ),
                                keyboardActions = KeyboardActions(onNext = {
                             next4FocusRequester.requestFocus()
                        }))
                        }
                        Spacer(Modifier.weight(1f))
                        Column(verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.weight(4f)) {
                            // The column is only 4/9 wide, so this label shrinks to fit on one
                            // line, but never below 12sp.
                            AutoSizeText(
                                text = stringResource(R.string.home_add_one_time_charge_amount_per_unit),
                                modifier = Modifier.padding(bottom = 5.dp),
                                style = style,
                                constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                maxLines = 1,
                            )
                            // This is the last field in the Next chain, so it uses Done instead of
                            // moving focus.
                            BCTextField(
                                model.amount,
                                Modifier.focusRequester(next4FocusRequester),
                                keyBoardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Decimal,
                                    imeAction = ImeAction.Done
                                ))
                        }
                    }
                    Column(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.padding(bottom = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // On next invoice and immediately are exclusive. Each click handler
                            // sets its own flag true and clears the other one. The checkbox is
                            // disabled when the next-invoice option is unavailable.
                            CircleCheckbox(
                                checked = model.nextInvoice,
                                modifier = Modifier.padding(end = 5.dp),
                                enabled = model.hasNextInvoiceOption.value
                            ) {
                                model.nextInvoice.value = true
                                model.immediately.value = false
                            }
                            if (model.hasNextInvoiceOption.value == true) {
                                AutoSizeText(
                                    text = stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                                    modifier = Modifier.clickable {
                                        // The check skips writing state again when this option is
                                        // already selected.
                                        if (!model.nextInvoice.value) {
                                            model.nextInvoice.value = true
                                            model.immediately.value = false
                                        }
                                    },
                                    style = style,
                                    constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                    maxLines = 1
                                )
                            } else {
                                // When the option is unavailable, the label is greyed and not
                                // clickable, and an explanation appears underneath. The
                                // explanation uses 12sp text with 14sp line height and can take up
                                // to two lines.
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    AutoSizeText(
                                        text = stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                                        style = style.copy(
                                            color = MaterialTheme.colorScheme.secondary,
                                            fontStyle = FontStyle.Italic
                                        ),
                                        constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                        maxLines = 1
                                    )
                                    AutoSizeText(
                                        text = stringResource(R.string.home_add_one_time_charge_next_disabled_explanation),
                                        style = style.copy(
                                            color = MaterialTheme.colorScheme.secondary,
                                            fontSize = 12.sp,
                                            fontStyle = FontStyle.Italic,
                                            lineHeight = 14.sp
                                        ),
                                        constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                        maxLines = 2
                                    )
                                }
                            }
                        }
                        Row(
                            modifier = Modifier.padding(bottom = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Unlike the next-invoice checkbox, this one is always enabled, so
                            // immediate billing can always be chosen.
                            CircleCheckbox(
                                checked = model.immediately,
                                modifier = Modifier.padding(end = 5.dp)
                            ) {
                                model.immediately.value = true
                                model.nextInvoice.value = false
                            }
                            AutoSizeText(
                                text = stringResource(R.string.home_add_one_time_charge_immediately),
                                modifier = Modifier.clickable {
                                    // The check skips writing state again when this option is
                                    // already selected.
                                    if (!model.immediately.value) {
                                        model.immediately.value = true
                                        model.nextInvoice.value = false
                                    }
                                },
                                style = style,
                                constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                maxLines = 2
                            )
                        }
                        // The payment-due input is shown only for immediate charges. Hiding it
                        // does not clear model.paymentDue, so a value typed earlier stays in the
                        // model.
                        if (model.immediately.value) {
                            Spacer(Modifier.height(10.dp))
                            BCText(
                                text = stringResource(R.string.home_add_one_time_charge_payment_due),
                                textStyle = style,
                            )
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The width is applied before the padding, so the 120dp includes
                                // the 15dp end gap. That leaves 105dp for the field itself.
                                BCTextField(
                                    model.paymentDue,
                                    modifier = Modifier
                                        .width(120.dp)
                                        .padding(end = 15.dp),
                                    keyBoardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Decimal,
                                        imeAction = ImeAction.Done
                                    )
                                )
                                AutoSizeText(
                                    text = stringResource(R.string.home_add_one_time_charge_payment_due_days_after),
                                    style = style,
                                    constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                    maxLines = 1
                                )
                            }
                        }
                        // Shows the model's schedule error under the billing options.
                        BCError(model.scheduleError.value)
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This is the only control that calls the model's save. The button's loading
                    // state comes from model.loading.
                    BCButton(onClick = { onSaveChargeClick(model, this@AddOneTimeCharge, close)},
                        loading = model.loading,
                        text = {
                            Text(
                                text = stringResource(R.string.add_one_time_bill_menu_option),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.background
                            )
                        }
                    )
                }
            }
        }
}

/**
 * Does not save anything. It asks onRetry to show this screen again, passing along the same
 * onRetry and close.
 */
private fun onAddChargeClick(
    onRetry: (@Composable () -> Unit) -> Unit,
    activity: ChildMenuAbstractActivity,
    close: () -> Unit
) {
    onRetry {
        with(activity) {
            AddOneTimeCharge(onRetry, close)
        }
    }
}

/**
 * close is handed to the model instead of being called here, so whether and when the screen closes
 * after saving is decided by addOneTimeCharge.
 */
private fun onSaveChargeClick(
    model: AddOneTimeChargeViewModel,
    activity: ChildMenuAbstractActivity,
    close: () -> Unit
) {
    model.addOneTimeCharge(activity, close)
}
