package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCTextField

// DisplayUS composable: the street, additional line, city, state and postal code
// fields, with focus moving from one field to the next.

@Composable
private fun DisplayUS(
    manager: AddressFieldManager,
    requester: FocusRequester?,
    options: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Phone,
        imeAction = ImeAction.Done
    ),
    actions: KeyboardActions = KeyboardActions.Default,
) {
    // Remembered so each requester stays the same instance across recompositions; the onNext
    // lambdas below are remembered without keys and keep the first instances they capture.
    val aptRequester = remember { FocusRequester() }
    val postalCodeRequester = remember { FocusRequester() }
    val cityRequester = remember { FocusRequester() }
    val stateRequester = remember { FocusRequester() }
    // Focus runs street, additional, city, state, postal code, set by the onNext actions rather
    // than by the order the requesters are declared.
    Column {
        // The caller can focus this first field through requester to start the chain.
        BCTextField(
            field = manager.line1Field,
            // The external requester is only attached when one is given
            modifier = Modifier
                .fillMaxWidth()
                .let { modifier -> requester?.let { modifier.focusRequester(it) } ?: modifier },
            label = stringResource(id = R.string.address_street),
            onChange = remember(manager) {
                { _, _ ->
                    manager.clearErrors()
                }
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(
                onNext = remember { { aptRequester.requestFocus() } },
            ),
        )
        // Every field's onChange clears the manager's errors; remember(manager) rebuilds the
        // lambda only when the manager changes.
        BCTextField(
            field = manager.line2Field,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(aptRequester),
            label = stringResource(id = R.string.address_additional),
            onChange = remember(manager) {
                { _, _ ->
                    manager.clearErrors()
                }
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(
                onNext = remember { { cityRequester.requestFocus() } },
            ),
        )
        // Weights 4:2:2 give city half of the row and state and postal code a quarter each.
        Row {
            BCTextField(
                field = manager.cityField,
                modifier = Modifier
                    .weight(4f)
                    .padding(end = 5.dp)
                    .focusRequester(cityRequester),
                label = stringResource(id = R.string.address_city),
                onChange = remember(manager) {
                    { _, _ ->
                        manager.clearErrors()
                    }
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(
                    onNext = remember { { stateRequester.requestFocus() } },
                ),
            )
            // The end padding on city and state spaces the fields apart; the last field has none,
            // so the row has no trailing gap.
            BCTextField(
                field = manager.stateField,
                modifier = Modifier
                    .weight(2f)
                    .padding(end = 5.dp)
                    .focusRequester(stateRequester),
                label = stringResource(id = R.string.address_state),
                onChange = remember(manager) {
                    { _, _ ->
                        manager.clearErrors()
                    }
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(
                    onNext = remember { { postalCodeRequester.requestFocus() } },
                ),
            )
            // As the last field, it takes the caller's options and actions (by default a phone
            // keypad with Done), so the caller decides what follows the address.
            BCTextField(
                field = manager.postalCodeField,
                modifier = Modifier
                    .weight(2f)
                    .focusRequester(postalCodeRequester),
                label = stringResource(id = R.string.address_postal_code),
                onChange = remember(manager) {
                    { _, _ ->
                        manager.clearErrors()
                    }
                },
                keyboardOptions = options,
                keyboardActions = actions,
            )
        }
    }
}
