/*
 * Filters the children list in place as the search text changes, by toggling each child's
 * displayed flag instead of building a new list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.ui.text.input.TextFieldValue

import com.ralmelor.bc.ui.TextFieldValueHolder

import java.util.Locale

private class ChildSearchHandler(
    private val vm: IChildcareParentsViewModel,
    private val search: TextFieldValueHolder
) : (TextFieldValue) -> Unit {
    override fun invoke(textField: TextFieldValue) {
        // Only queries of three or more characters filter, so typing one or two letters never
        // hides anyone.
        if (textField.text.length >= 3) {
            vm.children.value.forEach {
                // Case-insensitive substring match, with Locale.ROOT keeping lowercasing the same
                // on every device; for example "ann" matches "Joanna".
                it.displayed.value = it.name.lowercase(Locale.ROOT).contains(textField.text.lowercase(
                    Locale.ROOT))
            }
        } else {
            // Children are shown again only when search.checkNotBlank() returns true.
            if (search.checkNotBlank()) {
                vm.children.value.forEach {
                    it.displayed.value = true
                }
            }
        }
    }
}
