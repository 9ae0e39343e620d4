/*
 * Renders a generic selectable field: a row showing the chosen element's label or a placeholder, a
 * menu listing the holder's items, and optional supporting text below. The selection lives in each
 * item's selected flag inside the holder, so the row label, the menu highlight and outside code
 * all read the same state. The local expanded flag only controls whether the menu is visible.
 * Choosing an item clears every flag and sets its own, clears any error and its message, then
 * calls the resolved onSelect with the item's element. Focus on the label drives expansion, so a
 * shared focusRequester can open the menu from outside.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

/**
 * Pass a shared focusRequester to move focus here from outside. The default one is local to this
 * call. labelGetter, when given, makes the field's text from the chosen element.
 *
 * The screens name the same parameters differently: dropDownHolder, content, valuesList, items
 * or options for holder; placeHolder, labelText or label for placeholder; labelStyle,
 * placeholderTextStyle or textStyle for style; containerColor or unfocusedIndicatorColor for
 * color; onSelected, onSelectItem, onDropDownSelected, onItemSelected or selectionChanged for
 * onSelect.
 */
@Composable
fun <T> DropDownField(
    holder: DropDownHolder<T>? = null,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    focusRequester: FocusRequester = remember { FocusRequester() },
    style: TextStyle? = null,
    textAlign: TextAlign = TextAlign.Start,
    color: Color? = null,
    labelGetter: ((T) -> String)? = null,
    dropDownHolder: DropDownHolder<T>? = null,
    content: DropDownHolder<T>? = null,
    valuesList: DropDownHolder<T>? = null,
    items: DropDownHolder<T>? = null,
    options: DropDownHolder<T>? = null,
    placeHolder: String? = null,
    labelText: String? = null,
    label: String? = null,
    labelStyle: TextStyle? = null,
    placeholderTextStyle: TextStyle? = null,
    textStyle: TextStyle? = null,
    containerColor: Color? = null,
    unfocusedIndicatorColor: Color? = null,
    onSelected: ((T) -> Unit)? = null,
    onSelectItem: ((T) -> Unit)? = null,
    onDropDownSelected: ((T) -> Unit)? = null,
    onItemSelected: ((T) -> Unit)? = null,
    selectionChanged: ((T) -> Unit)? = null,
    onSelect: ((T) -> Unit)? = null
) {
    // Each alias is checked in the order written and the first non-null one wins; with none given,
    // a default DropDownHolder() is used.
    val holder = holder ?: dropDownHolder ?: content ?: valuesList ?: items ?: options ?: DropDownHolder()
    // placeholder may stay null; when nothing is selected the row then shows an empty string.
    val placeholder = placeholder ?: placeHolder ?: labelText ?: label
    // Falls back to bodyMedium; the chosen style's color also tints the arrow icon.
    val style = style ?: labelStyle ?: placeholderTextStyle ?: textStyle ?: MaterialTheme.typography.bodyMedium
    // May stay null, in which case the row gets no background at all.
    val color = color ?: containerColor ?: unfocusedIndicatorColor
    // Falls back to a no-op, so choosing an item still updates the holder when no callback is
    // passed.
    val onSelect: (T) -> Unit = onSelect ?: onSelected ?: onSelectItem ?: onDropDownSelected ?: onItemSelected
        ?: selectionChanged ?: {}
    // Remembered per call site; true shows the menu. It turns true on a label or icon click and on
    // gaining focus, and false on selection or focus loss.
    val expanded = remember { mutableStateOf(false) }
    Column {
        DropdownMenu(
            expanded = expanded.value,
            properties = PopupProperties(dismissOnBackPress = true),
            onDismissRequest = {},
            modifier = Modifier.fillMaxWidth()
        ) {
            // Highlight follows each item's own selected flag, so an item already flagged in the
            // holder shows primary colors as soon as the menu opens.
            holder.items.forEach { s ->
                DropdownMenuItem(
                    text = { Text(s.displayText) },
                    onClick = {
                        holder.items.forEach { it.selected.value = false }
                        s.selected.value = true
                        if (holder.error.value) {
                            // Choosing any item clears a shown error together with its message;
                            // supporting text shown without an error is kept.
                            holder.error.value = false
                            holder.supportingText.value = null
                        }
                        onSelect(s.element)
                        expanded.value = false
                    },
                    modifier = Modifier.background(if (s.selected.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background),
                    colors = MenuDefaults.itemColors(
                        textColor = if (s.selected.value) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onBackground
                    )
                )
            }
        }
        // The caller's modifier goes on this row, not on the outer Column.
        Row(
            modifier = if (color != null) modifier
                .fillMaxWidth()
                .background(color) else modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // If several items are flagged selected, the first in list order is shown.
            val selectedItem = holder.items.firstOrNull { it.selected.value }
            // Order is labelGetter on the element, else the item's selectedText, else placeholder,
            // else empty; for example, with no selection and placeholder null the text is blank.
            val label = selectedItem?.let { item -> labelGetter?.invoke(item.element) ?: item.selectedText } ?: placeholder ?: ""
            Text(
                text = label,
                modifier = Modifier
                    .padding(15.dp)
                    .weight(weight = 1f)
                    .clickable {
                        // Requesting focus fires onFocusChanged, which also sets expanded; setting
                        // it here as well opens the menu even when the text already has focus and
                        // sees no change.
                        focusRequester.requestFocus()
                        expanded.value = true
                    }
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Ties the menu to focus: focus moving elsewhere closes it, and focus sent
                        // through a shared requester opens it.
                        expanded.value = it.hasFocus
                    }
                    .focusable(),
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = style
            )
            // Takes the same path as clicking the label.
            IconButton(onClick = {
                focusRequester.requestFocus()
                expanded.value = true
            }) {
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = "",
                    tint = style.color,
                )
            }
        }
        // Supporting text shows only when non-null; an error flag with null text shows nothing
        // here.
        holder.supportingText.value?.let {
            if (holder.error.value) {
                // The error-colored divider appears only in the error state.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = MaterialTheme.colorScheme.error
                )
            }
            // Uses the error color in the error state and onBackground otherwise.
            BCText(
                text = it,
                modifier = Modifier.padding(start = 15.dp, top = 5.dp),
                size = 12.sp,
                color = if (holder.error.value) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onBackground
            )
        }
    }

}
