/*
 * Clears the search from an icon button: every child is marked displayed again, then the search
 * holder is emptied, so the list and field reset together.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.ralmelor.bc.ui.TextFieldValueHolder

@Composable
private fun ClearSearchButton(vm: IChildcareParentsViewModel, search: TextFieldValueHolder) =
    IconButton(
        onClick = {
            vm.children.value.forEach {
                // Every child is shown again, whatever the current query.
                it.displayed.value = true
            }
            search.clear()
        },
        content = { Icon(Icons.Filled.Clear, contentDescription = null) }
    )
