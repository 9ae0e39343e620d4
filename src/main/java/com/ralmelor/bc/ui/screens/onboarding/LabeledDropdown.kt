/*
 * A generic read-only dropdown field for onboarding forms, built on the Material 3 exposed
 * dropdown box. Only the open or closed state lives here. The text shown comes from selectedItem,
 * so the caller must pass the new item back after onItemSelected for the field to change.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * A read-only field under [label] that opens the list of [items]; picking one calls
 * [onItemSelected] and closes the list. [supportingText] shows under the field, in the error
 * colour when [isError].
 */
@Composable
internal fun <T> LabeledDropdown(
    label: String,
    selectedItem: T?,
    items: List<T>,
    itemToString: (T) -> String,
    onItemSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    supportingText: String? = null,
) {
    // Kept across recompositions, but it resets to closed if the field leaves composition.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier) {
        // Typing does nothing. A null selectedItem shows an empty field, and a null supportingText
        // passes no slot, so no helper line is drawn.
        OutlinedTextField(
            value = selectedItem?.let(itemToString) ?: "",
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            isError = isError,
            supportingText = supportingText?.let { { Text(it) } },
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth()
        )
        // Closes on an outside tap. An item click closes the menu before calling onItemSelected.
        // An empty items list opens an empty menu.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(itemToString(item)) },
                    onClick = {
                        expanded = false
                        onItemSelected(item)
                    }
                )
            }
        }
    }
}
