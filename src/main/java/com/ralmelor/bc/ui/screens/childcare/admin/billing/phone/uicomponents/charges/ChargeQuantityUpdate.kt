/*
 * Draws one charge's quantity editor as a row: an edit button on the left and the quantity text
 * field pushed to the right end. The button and the field share one remembered FocusRequester, so
 * pressing the button moves keyboard focus into the field. The button and the keyboard's Done
 * action both clear focus through the same focus manager. The field's sizing is re-chosen on each
 * recomposition from the quantity field's error state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun IEditChargeVM.ChargeQuantityUpdate(
    charge: EditChargeVMActions.ChildcareBillingEditCommonChargeData
) {
    Row (
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        val focusManager = LocalFocusManager.current
        // remember keeps the same requester across recompositions, so the button always targets
        // the requester attached to the field's modifier below.
        val focusRequester = remember { FocusRequester() }
        // The button clears focus with force = true before requesting it, so focus leaves whatever
        // holds it, even an item that has captured focus, before moving into the quantity field.
        Row(
            Modifier.padding(end = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Moves the focus to the quantity field
            BCBackgroundButton(
                { focusManager.clearFocus(force = true); focusRequester.requestFocus() },
                contentPadding = PaddingValues(0.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = null
                )
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End
        ) {
            val quantityField = charge.quantityField

            val styles: TextStyle = bcTextStyleDefaults()
            // The decimal keyboard carries a Done action that clears focus the same forced way as
            // the button, which ends editing from the keyboard.
            val keyboardOptions: KeyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done
            )
            val keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus(force = true) }
            )

            BCBasicTextField(
                quantityField,
                textStyles = styles,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                modifier = (if (!charge.quantityField.isError.value)
                    Modifier
                        .width(IntrinsicSize.Min)
                        .defaultMinSize(minWidth = 20.dp)
                else
                    Modifier.padding(start = 30.dp)
                        ).focusRequester(focusRequester),
            )
        }
    }
}
