/*
 * Draws a charge's amount as an inline editable field, with an edit button on the left and the
 * currency symbol after the amount. The button and the field share one FocusRequester, so tapping
 * the button puts the cursor in the field. The keyboard's Done action clears focus again. The
 * field shrinks to fit its text unless it is in an error state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.FLIcon
import com.ralmelor.bc.ui.theme.components.bcImageDefaults
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun IEditChargeVM.ChargeAmountUpdate(charge: EditChargeVMActions.ChildcareBillingEditChargeData) {

    val focusManager = LocalFocusManager.current
    // remember keeps the same FocusRequester across recompositions, so the one the button calls
    // stays the one attached to the field.
    val focusRequester = remember { FocusRequester() }

    Row(verticalAlignment = Alignment.CenterVertically) {

        Row(modifier = Modifier.padding(end = 10.dp), verticalAlignment = Alignment.CenterVertically){
            // The edit button moves focus to the amount field
            BCBackgroundButton({ focusRequester.requestFocus() }, contentPadding = PaddingValues(0.dp)) {
                // bcImageDefaults returns a function, which is invoked right away to draw the edit
                // icon inside the button.
                bcImageDefaults(defaultIcon = FLIcon.EDIT, modifier = Modifier.size(32.dp).padding(end = 5.dp)).invoke()
            }
        }

        // fillMaxWidth together with Arrangement.End pushes the amount and symbol to the right
        // edge of the row.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {

            BCBasicTextField(
                value = charge.amountField,
                modifier = Modifier
                    .then(if (charge.amountField.isError.value) {
                        Modifier.padding(start = 30.dp)
                    } else {
                        Modifier
                            .width(IntrinsicSize.Min)
                            .defaultMinSize(minWidth = 20.dp)
                    })
                    .padding(end = 10.dp)
                    .focusRequester(focusRequester),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus(true) }),
                textStyle = bcTextStyleDefaults())

            BCText(charge.currency.symbol)
        }
    }
}
