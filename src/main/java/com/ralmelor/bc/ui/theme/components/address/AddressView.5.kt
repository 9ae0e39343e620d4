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

// Lays out the address entry fields (street, additional, postal code, city, province),
// moving focus from one field to the next on the keyboard's "Next" action.
@Composable
private fun DisplayMX(
    manager: AddressFieldManager,
    requester: FocusRequester?,
    options: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Phone,
        imeAction = ImeAction.Done
    ),
    actions: KeyboardActions = KeyboardActions.Default,
) {

    // Each requester is remembered so the same instance stays attached to its field across
    // recompositions. A fresh one per recomposition would be detached, and requestFocus on it
    // would fail. Focus order is street, additional (req1), postal code (req2), city (req3),
    // province (req4).
    val req1 = remember { FocusRequester() }
    val req2 = remember { FocusRequester() }
    val req3 = remember { FocusRequester() }
    val req4 = remember { FocusRequester() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        // The street field takes the caller's requester only when one is given, so the caller can
        // focus the form's first field. With null the modifier is left unchanged.
        BCTextField(
            modifier = Modifier
                .fillMaxWidth()
                .let { modifier ->
                    if (null != requester) {
                        modifier.focusRequester(
                            focusRequester = requester
                        )
                    } else {
                        modifier
                    }
                },
            field = manager.line1Field,
            onValueChange = { _, _ -> manager.clearErrors() },
            placeholder = stringResource(R.string.address_street),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    req1.requestFocus()
                }
            )
        )

        BCTextField(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(
                    focusRequester = req1
                ),
            field = manager.line2Field,
            onValueChange = { _, _ -> manager.clearErrors() },
            placeholder = stringResource(R.string.address_additional),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    req2.requestFocus()
                }
            )
        )


        // Weights 2:4:2 split the row width, less padding, into quarter, half and quarter. For a
        // 400dp row that is about 100dp, 200dp and 100dp.
        Row(

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            BCTextField(
                modifier = Modifier
                    .weight(2f)
                    .padding(end = 5.dp)
                    .focusRequester(
                        focusRequester = req2
                    ),
                field = manager.postalCodeField,
                onValueChange = { _, _ -> manager.clearErrors() },
                placeholder = stringResource(R.string.address_postal_code),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        req3.requestFocus()
                    }
                )
            )


            BCTextField(
                modifier = Modifier
                    .weight(4f)
                    .padding(end = 5.dp)
                    .focusRequester(
                        focusRequester = req3
                    ),
                field = manager.cityField,
                onValueChange = { _, _ -> manager.clearErrors() },
                placeholder = stringResource(R.string.address_city),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        req4.requestFocus()
                    }
                )
            )

            // The province field ends the chain, so it has no next requester. It uses the caller's
            // options and actions, which default to a phone keyboard with a Done action.
            BCTextField(
                modifier = Modifier
                    .weight(2f)
                    .focusRequester(
                        focusRequester = req4
                    ),
                field = manager.stateField,
                onValueChange = { _, _ -> manager.clearErrors() },
                placeholder = stringResource(R.string.address_province),
                keyboardOptions = options,
                keyboardActions = actions
            )

        }

    }


}
