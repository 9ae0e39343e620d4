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

// Lays out the address input fields and their focus chain: street, additional
// line, city, state and postal code.

@Composable
private fun DisplayAU(
	manager: AddressFieldManager,
	focusRequester: FocusRequester?,
	keyboardOptions: KeyboardOptions = KeyboardOptions(
		keyboardType = KeyboardType.Phone,
		imeAction = ImeAction.Done,
	),
	keyboardActions: KeyboardActions = KeyboardActions.Default
) {
	// Each requester is remembered so the same instance stays attached across recompositions; a
	// new one on every pass would leave the Next actions pointing at detached requesters.
	val focusRequesterAdditional = remember { FocusRequester() }
	val focusRequesterPostcode = remember { FocusRequester() }
	val focusRequesterCity = remember { FocusRequester() }
	val focusRequesterState = remember { FocusRequester() }

	// Next moves focus from street to additional line, city, state, then postal code. Only the
	// postal code takes the caller's keyboard options and actions, so by default it alone shows a
	// phone keypad with Done. The street field uses the caller's requester when one is given. Any
	// edit clears the manager's errors.
	Column {

		//Line 1
		BCTextField(
			value = manager.line1Field,
			modifier = Modifier
				.fillMaxWidth()
				.let { if (focusRequester != null) it.focusRequester(focusRequester) else it },
			onValueChange = { _, _ -> manager.clearErrors() },
			label = stringResource(R.string.address_street),
			keyboardOptions = KeyboardOptions(
				imeAction = ImeAction.Next,
			),
			keyboardActions = KeyboardActions(
				onNext = {
					focusRequesterAdditional.requestFocus()
				}
			)
		)

		//Line 2
		BCTextField(
			value = manager.line2Field,
			modifier = Modifier
				.fillMaxWidth()
				.focusRequester(focusRequesterAdditional),
			onValueChange = { _, _ -> manager.clearErrors() },
			label = stringResource(R.string.address_additional),
			keyboardOptions = KeyboardOptions(
				imeAction = ImeAction.Next,
			),
			keyboardActions = KeyboardActions(
				onNext = {
					focusRequesterCity.requestFocus()
				}
			)
		)
		// Weights 4:2:2 give the city half the row and the state and postal code a quarter each,
		// before the 5dp gaps after city and state.
		Row {

			//City & Town
			BCTextField(
				value = manager.cityField,
				modifier = Modifier
					.weight(4f)
					.padding(end = 5.dp)
					.focusRequester(focusRequesterCity),
				onValueChange = { _, _ -> manager.clearErrors() },
				label = stringResource(R.string.address_city),
				keyboardOptions = KeyboardOptions(
					imeAction = ImeAction.Next,
				),
				keyboardActions = KeyboardActions(
					onNext = {
						focusRequesterState.requestFocus()
					}
				)
			)

			//State
			BCTextField(
				value = manager.stateField,
				modifier = Modifier
					.weight(2f)
					.padding(end = 5.dp)
					.focusRequester(focusRequesterState),
				onValueChange = { _, _ -> manager.clearErrors() },
				label = stringResource(R.string.address_state),
				keyboardOptions = KeyboardOptions(
					imeAction = ImeAction.Next,
				),
				keyboardActions = KeyboardActions(
					onNext = {
						focusRequesterPostcode.requestFocus()
					}
				)
			)

			//ZIP Code
			BCTextField(
				value = manager.postalCodeField,
				modifier = Modifier
					.weight(2f)
					.focusRequester(focusRequesterPostcode),
				onValueChange = { _, _ -> manager.clearErrors() },
				label = stringResource(R.string.address_postal_code),
				keyboardOptions = keyboardOptions,
				keyboardActions = keyboardActions
			)
		}
	}
}
