package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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

/*
 * Lays out the street, additional, city and postal code fields for the UK
 * address form, chaining focus from one field to the next.
 */

@Composable
private fun DisplayUK(
    manager: AddressFieldManager,
    focus: FocusRequester?,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // Remembered so each requester survives recomposition and stays attached to its field. A new
    // requester would not be attached, and requestFocus on an unattached requester throws. Focus
    // moves street, then line2, then city, then postal code.
    val focusRequesterForRegion = remember { FocusRequester() }
    val focusRequesterForPostalCode = remember { FocusRequester() }
    val focusRequesterForCity = remember { FocusRequester() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's requester, when given, sits on the first field so the caller can focus the
        // form. Any edit to any field clears all errors on the manager.
        BCTextField(
            field = manager.line1Field,
            modifier = if (focus != null) Modifier
                .fillMaxWidth()
                .focusRequester(focus)
            else Modifier
                .fillMaxWidth(),
            label = stringResource(R.string.address_street),
            onValueChange = { _, _ -> manager.clearErrors() },
            keyboardActions = KeyboardActions(onNext = {
                focusRequesterForRegion.requestFocus()
            }),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )

        // This field holds focusRequesterForRegion, so Next on the street field lands here.
        BCTextField(
            field = manager.line2Field,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequesterForRegion),
            label = stringResource(R.string.address_additional),
            onValueChange = { _, _ -> manager.clearErrors() },
            keyboardActions = KeyboardActions(onNext = {
                focusRequesterForCity.requestFocus()
            }),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )

        BCTextField(
            field = manager.cityField,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 5.dp)
                .focusRequester(focusRequesterForCity),
            label = stringResource(R.string.address_city),
            onValueChange = { _, _ -> manager.clearErrors() },
            keyboardActions = KeyboardActions(onNext = {
                focusRequesterForPostalCode.requestFocus()
            }),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )

        // Only the last field takes the caller's keyboard options and actions, so the caller
        // decides what finishing the form does.
        BCTextField(
            field = manager.postalCodeField,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequesterForPostalCode),
            label = stringResource(R.string.address_postal_code),
            onValueChange = { _, _ -> manager.clearErrors() },
            keyboardActions = keyboardActions,
            keyboardOptions = keyboardOptions
        )
    }
}
