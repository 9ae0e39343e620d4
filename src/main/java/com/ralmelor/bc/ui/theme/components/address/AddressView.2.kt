package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
        // The weighted text takes the width the unweighted icon leaves and ellipsizes on one line.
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
    DropdownMenu(
        expanded = isCountrySelectorOpened.value,
        onDismissRequest = { isCountrySelectorOpened.value = false },
    ) {
        // The list is composed only while the flag is true, so closing the menu drops the lazy
        // items and the scroll work at once.
        if (isCountrySelectorOpened.value) {
            // DropdownMenu content scrolls vertically, and a LazyColumn cannot take unbounded
            // height, so this fixed size gives it bounded constraints.
            Box(
                Modifier.size(400.dp, 600.dp)
            ) {
                LazyColumn(
                    state = configState
                ) {
                    // A click runs the item's own callback first, then closes the menu.
                    items(addressFieldManager.countries.items) { item ->
                        DropdownMenuItem(
                            text = { Text(text = item.countryName) },
                            onClick = {
                                item.onClick.invoke()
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

private fun openCountryDropdown(
    isCountrySelectorOpened: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    configState: LazyListState,
    addressFieldManager: AddressFieldManager
) {
    // The flag is set before the scroll so the menu opens at once. configState is the same state
    // the LazyColumn uses, so the scroll lands on the list being shown.
    isCountrySelectorOpened.value = true
    // Scrolling a LazyListState suspends, so it runs in the coroutine scope.
    coroutineScope.launch {
        scrollToSelectedCountry(addressFieldManager, configState)
    }
}
