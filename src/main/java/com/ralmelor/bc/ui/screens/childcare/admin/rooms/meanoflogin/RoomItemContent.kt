/*
 * Produces the item renderer for a lazy list of rooms, where each index is resolved against items.
 * The room at that index is drawn as a full-width button followed by a full-width divider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground

private fun RoomItemContent(
    items: List<UpdateViewRoom>,
    vm: IAdminRoomsMeanOfLoginViewModel
): @Composable LazyItemScope.(Int) -> Unit =
    @Composable { index ->
        val room = items[index]
        // The click handler is built separately for each row from the view model and this room.
        BCButtonNoBackground(
            onClick = RoomRowClick(vm, room),
            modifier = Modifier.fillMaxWidth()
        ) { RoomRowContent(room) }
        Divider(
            modifier = Modifier.fillMaxWidth()
        )
    }
