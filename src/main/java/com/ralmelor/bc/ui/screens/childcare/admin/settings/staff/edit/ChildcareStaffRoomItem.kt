/*
 * Draws one room of a lazy list as a row with a checkbox and a clickable name. The room is looked
 * up by index, and both controls send selection changes to the view model through selectRoom.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Holds the room list that indices point into and the view model that receives selection changes.
 */
internal class ChildcareStaffRoomItem(
    private val items: List<UpdateViewRoom>,
    private val vm: IChildcareStaffEditViewModel
) {
    // One row per room: a checkbox plus a clickable room name
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val item: UpdateViewRoom = items[index]
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The handler is remembered with vm and item as keys, so it is rebuilt only when
            // either changes; it forwards the checkbox's new checked value.
            Checkbox(checked = item.selected.value, onCheckedChange = remember(vm, item) { {
                vm.selectRoom(it, item)
            } }, colors = CheckboxDefaults.colors(uncheckedColor = MaterialTheme.colorScheme.primary))
            Spacer(modifier = Modifier.width(2.dp))
            BCText(text = item.name, modifier = Modifier.clickable(onClick = remember(vm, item) { {
                // Tapping the name flips the selection by sending the opposite of the current
                // value, so false becomes true.
                vm.selectRoom(!item.selected.value, item)
            } }))
        }
    }
}
