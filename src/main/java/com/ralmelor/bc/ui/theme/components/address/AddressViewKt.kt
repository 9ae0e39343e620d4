/*
 * Renders one address form from the fields held by an AddressFieldManager, as four BCTextFields.
 * Three remembered FocusRequesters link the fields so that each Next IME action moves focus one
 * step: street, then additional, then postal code, then city. Any edit in any field calls
 * manager.clearErrors(). The caller can focus the first field through an optional requester and
 * decides how the last field's keyboard behaves.
 */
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

// Lays out the street, additional, postal code and city fields of a French address.
@Composable
internal fun DisplayFR(
  manager: AddressFieldManager,
  focusRequester: FocusRequester?,
  keyboardOptions: KeyboardOptions =
    KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
  keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
  // Each requester is wrapped in remember so it survives recomposition. Each one is attached to
  // exactly one field and is requested by the onNext action of the field before it.
  val focusAdditionalRequester = remember {
    FocusRequester()
  }
  val focusPostalCodeRequester = remember {
    FocusRequester()
  }
  val focusCityRequester = remember {
    FocusRequester()
  }
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The caller's requester is chained onto the modifier only when it is non-null; on null the
    // plain fillMaxWidth modifier is used. This lets a parent focus the street field. The
    // onValueChange lambda ignores both of its arguments and only clears errors.
    BCTextField(
      field = manager.line1Field,
      modifier = Modifier.fillMaxWidth().let { base ->
        focusRequester?.let { base.focusRequester(it) } ?: base
      },
      onValueChange = { _, _ -> manager.clearErrors() },
      title = stringResource(id = R.string.address_street),
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
      keyboardActions = KeyboardActions(onNext = { focusAdditionalRequester.requestFocus() })
    )
    BCTextField(
      field = manager.line2Field,
      modifier = Modifier.fillMaxWidth().focusRequester(focusAdditionalRequester),
      onValueChange = { _, _ -> manager.clearErrors() },
      title = stringResource(id = R.string.address_additional),
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
      keyboardActions = KeyboardActions(onNext = { focusPostalCodeRequester.requestFocus() })
    )
    // With weights 1f and 3f, the postal code field gets about a quarter of the row, less its 5dp
    // end padding, and the city field gets the other three quarters.
    Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top,
    ) {

      BCTextField(
        field = manager.postalCodeField,
        modifier = Modifier
          .weight(1f)
          .padding(end = 5.dp)
          .focusRequester(focusPostalCodeRequester),
        onValueChange = { _, _ -> manager.clearErrors() },
        title = stringResource(id = R.string.address_postal_code),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { focusCityRequester.requestFocus() })
      )
      // The city field ends the focus chain, so it takes the caller's keyboardOptions and
      // keyboardActions. By default these give a Text keyboard with a Done action and no handler.
      BCTextField(
        field = manager.cityField,
        modifier = Modifier
          .weight(3f)
          .focusRequester(focusCityRequester),
        onValueChange = { _, _ -> manager.clearErrors() },
        title = stringResource(id = R.string.address_city),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
      )
    }
  }
}
