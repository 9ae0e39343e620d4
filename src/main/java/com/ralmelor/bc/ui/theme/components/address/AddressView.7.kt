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

// DisplayCO lays out the street, additional line, city, postal code and state text fields
// and moves focus between them.
@Composable
private fun DisplayCO(
    addressFieldManager: AddressFieldManager,
    focusRequester: FocusRequester?,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Each requester is remembered so the same instance survives recomposition. A fresh one would
    // not be attached to its field, so the onNext calls would move focus nowhere.
    val focusRequesterLine2 = remember { FocusRequester() }
    val focusRequesterZipCodeMailing = remember { FocusRequester() }
    val focusRequesterCityMailing = remember { FocusRequester() }
    // The state field is last in the chain and is the only one that uses the caller's
    // keyboardOptions and keyboardActions. The caller therefore decides the final IME action, by
    // default Done, while every earlier field always uses Next.
    val focusRequesterStateMailing = remember { FocusRequester() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //---------------------------
        // Address Line 1 Mailing
        //---------------------------
        BCTextField(
            field = addressFieldManager.line1Field,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .let { modifier -> focusRequester?.let { modifier.focusRequester(it) } ?: modifier },
            onValueChange = { _, _ -> addressFieldManager.clearErrors() },
            title = stringResource(R.string.address_street),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { focusRequesterLine2.requestFocus() }),
        )
        //---------------------------
        // Address Line 2 Mailing
        //---------------------------
        BCTextField(
            field = addressFieldManager.line2Field,
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequesterLine2),
            onValueChange = { _, _ -> addressFieldManager.clearErrors() },
            title = stringResource(R.string.address_additional),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { focusRequesterCityMailing.requestFocus() }),
        )
        //-----------------------------------
        // City + Zip Code
        //-----------------------------------
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            //---------------------------
            // City Mailing
            //---------------------------
            BCTextField(
                field = addressFieldManager.cityField,
                modifier =
                    Modifier
                        .weight(4f)
                        .padding(end = 5.dp)
                        .focusRequester(focusRequesterCityMailing),
                onValueChange = { _, _ -> addressFieldManager.clearErrors() },
                title = stringResource(R.string.address_city),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { focusRequesterZipCodeMailing.requestFocus() }),
            )
            // Zip Code Mailing
            BCTextField(
                field = addressFieldManager.postalCodeField,
                modifier =
                    Modifier
                        .weight(2f)
                        .padding(end = 5.dp)
                        .focusRequester(focusRequesterZipCodeMailing),
                onValueChange = { _, _ -> addressFieldManager.clearErrors() },
                title = stringResource(R.string.address_postal_code),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { focusRequesterStateMailing.requestFocus() }),
            )
        }
        //---------------------------
        // State Mailing
        //---------------------------
        BCTextField(
            field = addressFieldManager.stateField,
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequesterStateMailing),
            onValueChange = { _, _ -> addressFieldManager.clearErrors() },
            title = stringResource(R.string.address_administrative_area),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
        )
    }
}
