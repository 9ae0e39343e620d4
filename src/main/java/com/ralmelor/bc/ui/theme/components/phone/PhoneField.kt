/*
 * Renders a phone-number input: a country picker button on the left and a text field filling the
 * rest of the row, both reading and writing a shared PhoneFieldManager. Pressing the button opens
 * a dropdown of the manager's countries and scrolls it toward the current choice. Each row is a
 * CountryItem that is handed the same expanded state. Each text change clears the manager's
 * errors, is reformatted with Phone.national() for the selected country's code, and is written
 * back into manager.phoneField.text, which the field then displays.
 */
package com.ralmelor.bc.ui.theme.components.phone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.ui.theme.AppTheme
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import kotlinx.coroutines.launch

/**
 * Lets a view-based screen host PhoneField. setContent replaces whatever this ComposeView showed
 * before.
 */
fun ComposeView.phoneField(
    phoneFieldManager: PhoneFieldManager,
    focusRequester: FocusRequester
) {
    setContent {
        AppTheme(false) {
            PhoneField(phoneFieldManager, focusRequester)
        }
    }
}

/**
 * Either requester or focusRequester may be given; requester wins when both are set. The default
 * keyboard options give a phone keypad with a Done action.
 */
@Composable
fun PhoneField(
    manager: PhoneFieldManager,
    requester: FocusRequester? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Phone,
        imeAction = ImeAction.Done
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    focusRequester: FocusRequester? = null,
) {
    // focusRequester is another name for requester.
    val requester = requester ?: focusRequester
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Remembered, so the coroutine launched from onClick is cancelled when PhoneField leaves
        // composition.
        var scope = rememberCoroutineScope()
        // The same list state is passed to the LazyColumn and to scrollToCountry, so scrolling it
        // moves the visible menu.
        var boxScrollState = rememberLazyListState()
        // Kept as a MutableState object, not a plain Boolean, so CountryItem can close the menu by
        // writing to it.
        val expanded = remember { mutableStateOf(false) }
        val itemPadding = PaddingValues(horizontal = 5.dp, vertical = 16.dp)
        BCBackgroundButton(
            modifier = Modifier
                .width(120.dp)
                .padding(end = 5.dp),
            contentPadding = itemPadding,
            onClick = {
                expanded.value = true
                scope.launch {
                    // Runs right after expanded is set, in the same click. The list may not be
                    // composed yet when the scroll starts.
                    scrollToCountry(boxScrollState, manager)
                }
            },
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Uses the first selected country's selectedText, or the generic country string
                // when none is selected.
                val label = manager.countries.items.find { i -> i.selected.value }?.selectedText
                    ?: stringResource(id = R.string.phone_field_country)
                // Weight makes the label take the space the icon leaves. One line with ellipsis
                // keeps long labels inside the 120dp button.
                Text(
                    modifier = Modifier.weight(8f),
                    text = label,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = bcTextStyleDefaults()
                )
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
            // Anchored inside the button's content, so the menu opens from the button.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                content = {
                    if (expanded.value) {
                        // The fixed 400x600 box gives the LazyColumn a bounded height. A lazy list
                        // inside the menu's scrolling content would otherwise get infinite height
                        // constraints and throw.
                        Box(
                            modifier = Modifier.size(
                                width = 400.dp,
                                height = 600.dp
                            ), contentAlignment = Alignment.TopStart
                        ) {
                            LazyColumn(state = boxScrollState) {
                                items(manager.countries.items) { item ->
                                    CountryItem(
                                        item = item,
                                        phoneFieldManager = manager,
                                        expanded = expanded
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }

        val value = manager.phoneField.text
        val isError = manager.phoneField.isError
        // Focused and unfocused colors are the same, so the field does not change color when it
        // gains focus.
        val colors = TextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onBackground,
            focusedContainerColor = MaterialTheme.colorScheme.background,
            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
            unfocusedContainerColor = MaterialTheme.colorScheme.background
        )
        // Weight lets the text field take all the width left after the fixed 120dp button.
        BCTextField(
            modifier = Modifier
                .weight(6f)
                .let {
                    // The focusRequester modifier is attached only when a requester was supplied.
                    if (requester != null) {
                        it.focusRequester(requester)
                    } else {
                        it
                    }
                },
            value = value,
            onValueChange = { oldValue, newValue ->
                if (oldValue.text != newValue.text) {
                    // Runs only when the text itself changed. Moving the cursor or changing the
                    // selection leaves errors and formatting alone.
                    manager.clearErrors()
                    // Reformat the number for the selected country, keeping the cursor at the end if it was there
                    val cursorAtEnd = newValue.selection.start == newValue.text.length
                    // Requires a selected country; first throws NoSuchElementException when none
                    // is selected.
                    val countryCode = manager.countries.items.first { it.selected.value }.element.countryCode
                    val phone = Phone(countryCode, newValue.text)
                    val formatedText = phone.national()
                    // When the caret was at the end, it is moved to the end of the formatted text,
                    // so inserted separators don't strand it. For example, with typed text of
                    // length 3 and selection 3, cursorAtEnd is true and the caret goes to
                    // formatedText.length. Otherwise the typed selection is kept as is, even if
                    // formatting changed the length.
                    manager.phoneField.text.value = TextFieldValue(
                        text = formatedText,
                        selection = if (cursorAtEnd) TextRange(formatedText.length, formatedText.length) else newValue.selection
                    )
                }
            },
            supportingText = {
                manager.phoneField.supportingText.value?.let { Text(it) }
            },
            isError = isError,
            options = keyboardOptions,
            actions = keyboardActions,
            colors = colors
        )
    }
}
