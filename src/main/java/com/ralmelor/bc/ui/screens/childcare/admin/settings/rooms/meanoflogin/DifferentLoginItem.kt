/*
 * Renders one room row for a lazy list: a full-width button whose content is RoomSetupContent for
 * items[index], then a full-width divider. Tapping the button runs an UpdateRoomAction that binds
 * the view model, the room and the sheet callback.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BottomSheetState

class DifferentLoginItem(
    private val items: List<UpdateViewRoom>,
    private val vm: IAdminRoomsMeanOfLoginViewModel,
    private val sheetControl: (BottomSheetState) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val item = items[index]
            BCBackgroundButton(
                modifier = Modifier.fillMaxWidth(),
                action = remember(vm, item, sheetControl) { UpdateRoomAction(vm, item, sheetControl) },
                content = { RoomSetupContent(item)(this) }
            )
            Divider(modifier = Modifier.fillMaxWidth())
        }
    }
}
