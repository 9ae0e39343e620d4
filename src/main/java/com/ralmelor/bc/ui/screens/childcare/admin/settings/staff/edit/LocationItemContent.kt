/*
 * Renders one location entry of a lazy list as a row holding a checkbox and its label, picked by
 * index from the list given to the constructor. Both the checkbox and the tappable label route the
 * change through vm.selectLocation, so the row shows whatever view.selected holds after the view
 * model acts on it.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.theme.components.BCText

private class LocationItemContent(
    private val items: List<ChildcareStaffEditViewModel.LocationView>,
    private val vm: IChildcareStaffEditViewModel,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items; an out-of-range index throws rather than drawing an empty
        // row.
        val view = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(
                checked = view.selected.value,
                onCheckedChange = { vm.selectLocation(it, view) },
                colors = CheckboxDefaults.colors(
                    uncheckedColor = MaterialTheme.colorScheme.primary,
                ),
            )
            Spacer(Modifier.width(2.dp))
            BCText(
                view.label,
                modifier = Modifier.clickable {
                    // The label has no checked value of its own, so it sends the opposite of the
                    // current state: a selected location is sent false, an unselected one true.
                    vm.selectLocation(
                        !view.selected.value,
                        view,
                    )
                },
            )
        }
    }
}
