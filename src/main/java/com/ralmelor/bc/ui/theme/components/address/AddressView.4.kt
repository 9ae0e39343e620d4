package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCTextField

// Lays out the address text fields in a column: the street and additional lines,
// then the city, province and postal code in a row.
@Composable
private fun DisplayCA(
    manager: AddressFieldManager,
    requester: FocusRequester?,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // Focus moves street, additional, city, province, postal code. Each requester sits on the
    // field its onNext targets, so line1FocusRequester is on the additional-line field, not the
    // street field.
    val line1FocusRequester = remember { FocusRequester() }
    val postalCodeFocusRequester = remember { FocusRequester() }
    val cityFocusRequester = remember { FocusRequester() }
    val provinceFocusRequester = remember { FocusRequester() }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // When given, the caller's requester is attached here so it can focus the street field;
        // null leaves it off. Editing any field clears all the manager's errors, not just that
        // field's.
        BCTextField(
            manager.line1Field,
            label = stringResource(R.string.address_street),
            modifier = Modifier
                .fillMaxWidth()
                .let { if (requester != null) it.focusRequester(requester) else it },
            onValueChange = { _, _ -> manager.clearErrors() },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { line1FocusRequester.requestFocus() })
        )
        BCTextField(
            manager.line2Field,
            label = stringResource(R.string.address_additional),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(line1FocusRequester),
            onValueChange = { _, _ -> manager.clearErrors() },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { cityFocusRequester.requestFocus() })
        )

        // Weights 4:2:2 split the row width. On a 320 dp row, city gets 160 dp and province and
        // postal code 80 dp each, with the 5 dp end padding inside the city and province shares.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            BCTextField(
                manager.cityField,
                label = stringResource(R.string.address_city),
                modifier = Modifier
                    .weight(4f)
                    .padding(end = 5.dp)
                    .focusRequester(cityFocusRequester),
                onValueChange = { _, _ -> manager.clearErrors() },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { provinceFocusRequester.requestFocus() })
            )
            BCTextField(
                manager.stateField,
                label = stringResource(R.string.address_province),
                modifier = Modifier
                    .weight(2f)
                    .padding(end = 5.dp)
                    .focusRequester(provinceFocusRequester),
                onValueChange = { _, _ -> manager.clearErrors() },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { postalCodeFocusRequester.requestFocus() })
            )
            // This last field takes the caller's keyboard options and actions. The defaults give a
            // phone keypad with Done, which ends the chain.
            BCTextField(
                manager.postalCodeField,
                label = stringResource(R.string.address_postal_code),
                modifier = Modifier
                    .weight(2f)
                    .focusRequester(postalCodeFocusRequester),
                onValueChange = { _, _ -> manager.clearErrors() },
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions
            )
        }
    }
}
