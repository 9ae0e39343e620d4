/*
 * Renders an address entry form: a collapsible country list inside a full-width button, followed
 * by text fields whose layout depends on the selected country's code. DisplayAddress takes the
 * first entry in manager.countries.items whose selected value is true and switches on its element
 * to pick a per-country layout; no selection or an unlisted code falls back to the three-field
 * generic layout. Each layout binds its text fields to the shared AddressFieldManager fields and
 * chains remembered FocusRequesters, so the keyboard's Next action moves through the fields in a
 * fixed order. Most layouts clear the manager's errors on every edit. The caller's FocusRequester
 * goes only on the first field, and the caller's keyboard options and actions go only on the last,
 * so the form's final IME action belongs to the caller.
 */
package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.DropDownMenuItem
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a country picker above the address fields, then the field layout for whichever country is
 * selected. The default keyboard is the text keyboard with a Done action.
 */
@Composable
fun DisplayAddress(
    manager: AddressFieldManager,
    focusRequester : FocusRequester,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default
){
    // The picker button sits above the country layout. For example, if the only selected item has
    // element "GB", DisplayUK is composed. With no selected item, or an element that is not among
    // the listed codes such as "DE", the null from firstOrNull or the else branch leads to
    // DisplayGeneric. Only the first selected item in list order is consulted, so any later
    // selected items are ignored.
    Column() {
        // Open or closed flag for the country list. One instance is shared by the button's click
        // handler and DropDownItemField's toggle, and it is handed to every DropDownMenuItem.
        val expanded = remember { mutableStateOf(false) }
        // The list state is created here rather than inside the list for two reasons.
        // addressButtonClick can then drive its scroll position, and the state outlives the list
        // while AnimatedVisibility removes it from composition.
        val listState = rememberLazyListState()
        // Scope for the scroll coroutine launched on click. Because it is remembered, it is
        // cancelled when DisplayAddress leaves the composition, which also stops any scroll still
        // running.
        val scope = rememberCoroutineScope()
        // The whole button is the toggle's click target. Its content lambda passes its receiver on
        // as the RowScope that addressButtonContent works inside.
        BCBackgroundButton(
            onClick = {addressButtonClick(expanded,scope,listState,manager)},
            padding = PaddingValues(horizontal = 5.dp, vertical = 16.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 15.dp),
            content = {addressButtonContent(expanded,manager,listState,this)}
            )

        // Country-specific field layout for the selected country
        when(manager.countries.items.firstOrNull { it.selected.value == true }?.element){
            "US" -> DisplayUS(manager,focusRequester,keyboardOptions,keyboardActions)
            "MX" -> DisplayMX(manager,focusRequester,keyboardOptions,keyboardActions)
            "GB" -> DisplayUK(manager,focusRequester,keyboardOptions,keyboardActions)
            "FR" -> DisplayFR(manager,focusRequester,keyboardOptions,keyboardActions)
            "CO" -> DisplayCO(manager,focusRequester,keyboardOptions,keyboardActions)
            "CA" -> DisplayCA(manager,focusRequester,keyboardOptions,keyboardActions)
            "AU" -> DisplayAU(manager,focusRequester,keyboardOptions,keyboardActions)
            else ->  DisplayGeneric(manager,focusRequester,keyboardOptions,keyboardActions)
        }
    }
}

/**
 * Click handler for the picker button. It flips the flag first, and launches a coroutine only when
 * the new value is open. animateScrollToItem(0) suspends until the list reaches the top, so
 * focused is set to 0 only after the scroll ends. Example: closed, click, expanded becomes true,
 * the list animates to item 0, then focused becomes 0. Open, click, expanded becomes false and
 * nothing is launched, so focused keeps its value.
 */
private fun addressButtonClick(
    expanded : MutableState<Boolean>,
    scope : CoroutineScope,
    listState : LazyListState,
    field : AddressFieldManager
){
    expanded.value = !expanded.value
    if(expanded.value) scope.launch{listState.animateScrollToItem(0);field.focused.value = 0}
}

/**
 * Content of the picker button: a field showing the current country, with the expandable list
 * below it. The label and fallback texts here are literal strings, not string resources.
 */
@Composable
private fun addressButtonContent(
    expanded : MutableState<Boolean>,
    field : AddressFieldManager,
    listState : LazyListState,
    scope : RowScope
){
    with(scope) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the value of the first selected country, or "Select an element" when none is
            // selected. Its own toggle flips expanded directly, so opening from here skips the
            // scroll to the top and the focused reset that addressButtonClick performs.
            DropDownItemField(
                value = field.countries.items.firstOrNull { it.selected.value == true }?.value ?: "Select an element",
                label = "Address Selection",
                expanded = expanded.value
            ) { expanded.value = !expanded.value }
            // The list is in composition only while expanded is true. Collapsing animates it out,
            // while its scroll offset stays in the hoisted listState.
            AnimatedVisibility(visible = expanded.value) {
                // heightIn caps the list at 200dp, so a long country list scrolls inside the
                // button instead of pushing the address fields down. fillMaxWidth followed by
                // wrapContentWidth lets the list keep its natural width and centres it within the
                // full width.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth()
                        .heightIn(max = 200.dp)
                        .padding(5.dp)
                ) {
                    // Each entry gets its own position in countries.items, along with the
                    // manager's list, the shared expanded flag and the manager's focused index.
                    itemsIndexed(items = field.countries.items) { index, item ->
                        DropDownMenuItem(
                            menuItem = item,
                            membersList = field.list as MutableList<DropDownMenuItem<Any?>>,
                            expand = expanded,
                            focus = field.focused,
                            index = index
                        )
                    }
                }
            }
        }
    }
}

/**
 * A second picker form: a one-line row with the selected country's text and a drop-down arrow,
 * plus a Material DropdownMenu that lists every country. Choosing an entry calls selectCountry
 * with its element, then closes the menu. The open flag and list state come from the caller;
 * openCountryDropdown is what sets that flag and scrolls the same list.
 */
@Composable
private fun RowScope.countryPickerRow(
    isCountrySelectorOpened: MutableState<Boolean>,
    addressFieldManager: AddressFieldManager,
    configState: LazyListState,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Falls back to the generic label while no country is selected
        val selectedText =
            addressFieldManager.countries.items.find { it.selected.value }?.selectedText
                ?: stringResource(R.string.phone_field_country)
        // Weight 8 gives the text the row's free width beside the fixed-size icon. A single line
        // with ellipsis keeps long country names from wrapping.
        Text(
            text = selectedText,
            modifier = Modifier.weight(8f),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = bcTextStyleDefaults(),
        )
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
    // Dismissing the menu, for example by tapping outside it, only closes it and leaves the
    // selection unchanged.
    DropdownMenu(
        expanded = isCountrySelectorOpened.value,
        onDismissRequest = { isCountrySelectorOpened.value = false },
    ) {
        if (isCountrySelectorOpened.value) {
            // The fixed 400 by 600 dp box gives the LazyColumn a bounded height. A lazy list
            // cannot be measured with unbounded height inside the menu's vertically scrolling
            // content.
            Box(
                Modifier.size(400.dp, 600.dp)
            ) {
                // configState comes from the caller, so openCountryDropdown can scroll this same
                // list to the selected entry.
                LazyColumn(
                    state = configState
                ) {
                    // On click, selectCountry runs before the menu closes. The selected entry is
                    // drawn on surfaceVariant and the others on surfaceContainerLow.
                    items(addressFieldManager.countries.items) { item ->
                        DropdownMenuItem(
                            text = { Text(text = item.displayText) },
                            onClick = {
                                addressFieldManager.selectCountry(item.element)
                                isCountrySelectorOpened.value = false
                            },
                            modifier = Modifier.background(
                                if (item.selected.value)
                                    MaterialTheme.colorScheme.surfaceVariant
                                else MaterialTheme.colorScheme.surfaceContainerLow
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Opens the menu, then scrolls its list to the selected country inside a coroutine, because
 * scrollToItem suspends.
 */
private fun openCountryDropdown(
    isCountrySelectorOpened: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    configState: LazyListState,
    addressFieldManager: AddressFieldManager
) {
    isCountrySelectorOpened.value = true
    coroutineScope.launch {
        scrollToSelectedCountry(addressFieldManager, configState)
    }
}

// Brings the selected country into view; with none selected the list stays where it is.
private suspend fun scrollToSelectedCountry(addressFieldManager: AddressFieldManager, configState: LazyListState) {
    // indexOfFirst gives -1 when nothing matches. If the fourth entry is selected it gives 3, and
    // scrollToItem(3) jumps there without animation.
    val index = addressFieldManager.countries.items.indexOfFirst { it.selected.value }
    if (index >= 0) configState.scrollToItem(index)
}

// Lays out the three address text fields in a column, moving focus from one
// line to the next and clearing errors when a value changes.
@Composable
private fun DisplayGeneric(
    manager: AddressFieldManager,
    requester: FocusRequester?,
    options: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
    actions: KeyboardActions = KeyboardActions.Default
) {
    // focusRequester targets line2Field and focusRequester2 targets line3Field. Because they are
    // remembered, they keep their identity across recompositions, so the Next handlers always
    // reach the same fields.
    val focusRequester = remember { FocusRequester() }
    val focusRequester2 = remember { FocusRequester() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first address line carries the caller's requester when one is given, so the caller
        // can focus the form's first field. Next moves to line2Field.
        BCTextField(
            field = manager.line1Field,
            modifier = Modifier
                .fillMaxWidth()
                .let {
                    if (requester != null) {
                        it.focusRequester(requester)
                    } else {
                        it
                    }
                },
            keyboardActions = KeyboardActions(
                onNext = remember<KeyboardActionScope.() -> Unit> {
                    {
                        // This handler is remembered without keys, which is sound because it
                        // captures only focusRequester, and a keyless remember never replaces that
                        // requester.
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
        // The change handlers are keyed on manager, so they are rebuilt when a different manager
        // is passed and never clear errors on a previous one. This one clears line1Field and
        // line3Field one by one rather than calling manager.clearErrors().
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
        // Last field of the generic chain, so it takes the caller's keyboard options and actions.
        // With DisplayAddress's defaults that means a text keyboard with Done. Its change handler
        // clears errors on line2Field and line1Field.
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

// Lays out the address text fields in a column: the street and additional lines,
// then the city, province and postal code in a row.
@Composable
private fun DisplayCA(
    manager: AddressFieldManager,
    requester: FocusRequester?,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // line1FocusRequester is attached to line2Field, and the other three requesters to the city,
    // province and postal code fields. Next therefore runs street, additional, city, province,
    // postal code.
    val line1FocusRequester = remember { FocusRequester() }
    val postalCodeFocusRequester = remember { FocusRequester() }
    val cityFocusRequester = remember { FocusRequester() }
    val provinceFocusRequester = remember { FocusRequester() }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Unlike the generic layout, the handlers here are plain lambdas created anew on each
        // recomposition. Every edit in any field calls manager.clearErrors().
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

        // Weights 4:2:2 give the city half the row's width and the province and postal code a
        // quarter each. The end padding on the first two fields sits inside their share and spaces
        // the fields apart.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Next from the city goes to the province, which sits between the city and the postal
            // code both on screen and in focus order.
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
            // The postal code ends the Next chain, so it takes the caller's keyboard options and
            // actions.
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

    // In order, req1 to req4 target line2Field, the postal code, the city and the state field.
    // Next runs street, additional, postal code, city, state, so the postal code comes before the
    // city here.
    val req1 = remember { FocusRequester() }
    val req2 = remember { FocusRequester() }
    val req3 = remember { FocusRequester() }
    val req4 = remember { FocusRequester() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        // The caller's requester goes on the street field only when it is non-null. Otherwise the
        // modifier passes through unchanged.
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


        // Weights 2:4:2 give the postal code and the state field a quarter of the row each and the
        // city half.
        Row(

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The postal code leads the row and is the third stop in the Next chain.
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

            // The state field, labelled with the province string, ends the chain, so it takes the
            // caller's keyboard options and actions.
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
	// Remembered requesters for the additional line, postcode, city and state. Next runs street,
	// additional, city, state, postcode, so the postcode, as the last field, gets the caller's
	// options and actions.
	val focusRequesterAdditional = remember { FocusRequester() }
	val focusRequesterPostcode = remember { FocusRequester() }
	val focusRequesterCity = remember { FocusRequester() }
	val focusRequesterState = remember { FocusRequester() }

	// The Column and Row use their default arrangements, which place children from the top and the
	// start, the same as the explicit settings in the other layouts.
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
		// Weights 4:2:2 give the city half the row and the state and postcode a quarter each.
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

// DisplayCO lays out the street, additional line, city, postal code and state text fields
// and moves focus between them.
@Composable
private fun DisplayCO(
    addressFieldManager: AddressFieldManager,
    focusRequester: FocusRequester?,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Requesters for line2Field, the postal code, the city and the state field. Next runs street,
    // additional, city, postal code, then the full-width state field below the row. That field
    // ends the chain and receives the caller's keyboard options and actions.
    val focusRequesterLine2 = remember { FocusRequester() }
    val focusRequesterZipCodeMailing = remember { FocusRequester() }
    val focusRequesterCityMailing = remember { FocusRequester() }
    val focusRequesterStateMailing = remember { FocusRequester() }
    // Here the row holds only the city and the postal code, weighted 4:2 so the city takes two
    // thirds. The state field is labelled with the administrative area string rather than state or
    // province.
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
    // aptRequester targets line2Field, followed by the city, state and postal code requesters.
    // Next runs street, additional, city, state, postal code.
    val aptRequester = remember { FocusRequester() }
    val postalCodeRequester = remember { FocusRequester() }
    val cityRequester = remember { FocusRequester() }
    val stateRequester = remember { FocusRequester() }
    Column {
        // The change and Next handlers are remembered. The change handler is keyed on manager so
        // it is rebuilt for a new manager. The Next handler needs no key because it captures only
        // a remembered requester.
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
        // This second address line is aptRequester's target. It is reached by Next from the street
        // field and hands focus on to the city.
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
        // Weights 4:2:2 give the city half the row and the state and postal code a quarter each.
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
            // The postal code ends the Next chain, so it takes the caller's options and actions.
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
    // Three internal requesters. focusRequesterForRegion is attached to line2Field, and the others
    // to the city and the postal code, so Next runs street, additional, city, postal code. No
    // state field is laid out, so stateField is neither shown nor edited in this layout.
    val focusRequesterForRegion = remember { FocusRequester() }
    val focusRequesterForPostalCode = remember { FocusRequester() }
    val focusRequesterForCity = remember { FocusRequester() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's requester is applied by choosing between two modifier chains, which has the
        // same effect as the let pattern in the other layouts.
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

        // Next from this additional line goes to the city. focusRequesterForRegion only identifies
        // this field.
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

        // Every field here is full width in a single column. The city keeps a 5dp end padding.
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

        // The postal code ends the chain, so it takes the caller's options and actions.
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
