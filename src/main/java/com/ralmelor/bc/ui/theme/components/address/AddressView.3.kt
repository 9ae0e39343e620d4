package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.ui.theme.components.BCTextField

// Lays out the three address text fields in a column, moving focus from one
// line to the next and clearing errors when a value changes.
@Composable
private fun DisplayGeneric(
    manager: AddressFieldManager,
    requester: FocusRequester?,
    options: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
    actions: KeyboardActions = KeyboardActions.Default
) {
    val focusRequester = remember { FocusRequester() }
    val focusRequester2 = remember { FocusRequester() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BCTextField(
            field = manager.line1Field,
            modifier = Modifier
                .fillMaxWidth()
                .let {
                    // Only the first field joins the caller's requester, so a caller can focus the
                    // address block. With null the modifier is left unchanged.
                    if (requester != null) {
                        it.focusRequester(requester)
                    } else {
                        it
                    }
                },
            keyboardActions = KeyboardActions(
                onNext = remember<KeyboardActionScope.() -> Unit> {
                    {
                        // These onNext lambdas need no remember key because they only capture the
                        // remembered requesters.
                        focusRequester.requestFocus()
                    }
                }
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            onValueChange = remember(manager) {
                { _: TextFieldValue, _: TextFieldValue ->
                    manager.clearErrors()
                }
            },
        )
        BCTextField(
            field = manager.line2Field,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            keyboardActions = KeyboardActions(
                onNext = remember<KeyboardActionScope.() -> Unit> {
                    {
                        focusRequester2.requestFocus()
                    }
                }
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            onValueChange = remember(manager) {
                { _: TextFieldValue, _: TextFieldValue ->
                    manager.line1Field.clearErrors()
                    manager.line3Field.clearErrors()
                }
            },
        )
        // Only the last field takes the caller's keyboard options and actions, so by default it
        // shows a phone keyboard with Done, and the caller decides what happens after the address.
        BCTextField(
            field = manager.line3Field,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester2),
            keyboardActions = actions,
            keyboardOptions = options,
            onValueChange = remember(manager) {
                { _: TextFieldValue, _: TextFieldValue ->
                    manager.line2Field.clearErrors()
                    manager.line1Field.clearErrors()
                }
            },
        )
    }
}
