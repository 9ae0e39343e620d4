package com.ralmelor.bc.ui.theme.components.phone

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.ralmelor.bc.ui.theme.components.DropDownItemField

/**
 * One country of the phone field's country list, highlighted when selected. Picking it selects it
 * in the manager (which reformats the number) and closes the list.
 */
@Composable
internal fun CountryItem(
    item: DropDownItemField<PhoneInformation>,
    phoneFieldManager: PhoneFieldManager,
    expanded: MutableState<Boolean>,
) {
    val selected = item.selected.value
    DropdownMenuItem(
        text = { Text(item.displayText) },
        onClick = {
            phoneFieldManager.selectCountry(item.element)
            expanded.value = false
        },
        modifier = Modifier.background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background),
        colors = MenuDefaults.itemColors(
            textColor = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onBackground
        ),
    )
}

/**
 * Scrolls the country list to the selected country, or to the top when none is selected.
 */
internal suspend fun scrollToCountry(state: LazyListState, manager: PhoneFieldManager) {
    state.scrollToItem(manager.countries.items.indexOfFirst { it.selected.value }.coerceAtLeast(0))
}
