package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.DropDownMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a country picker above the address fields, then the field layout for whichever country is
 * selected. The default keyboard is the phone keypad with a Done action.
 */
@Composable
fun DisplayAddress(
    manager: AddressFieldManager,
    focusRequester : FocusRequester,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Phone,
        imeAction = ImeAction.Done
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default
){
    Column() {
        // Remembered so the picker stays open or closed across recompositions. It starts closed.
        val expanded = remember { mutableStateOf(false) }
        val listState = rememberLazyListState()
        // The click handler is not a suspend function, so it needs this scope to run the
        // suspending scroll. The scope is cancelled when this composable leaves the composition.
        val scope = rememberCoroutineScope()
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
 * Toggles the picker. Only when opening does it scroll the list back to the first country and
 * reset focus to index 0. Focus changes only after the scroll animation finishes.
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
            // With no country selected the field shows a placeholder. Tapping it toggles the same
            // expanded state as the surrounding button.
            DropDownItemField(
                value = field.countries.items.firstOrNull { it.selected.value == true }?.value ?: "Select an element",
                label = "Address Selection",
                expanded = expanded.value
            ) { expanded.value = !expanded.value }
            // The country list is composed only while the picker is open.
            AnimatedVisibility(visible = expanded.value) {
                // The height is capped at 200dp, so longer country lists scroll inside this box
                // instead of pushing down the address fields.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth()
                        .heightIn(max = 200.dp)
                        .padding(5.dp)
                ) {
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
