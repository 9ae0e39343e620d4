/*
 * Supplies two fixed view model instances for themed previews. Both list three rooms with the same
 * names and ratios and differ only in whether the childcare has a common login. Each instance
 * extends the abstract preview base, so loadRooms does nothing, and the states keep the values
 * given here unless something writes to them.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewChildcare
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IAdminRoomsListViewModel>() {
    /**
     * Builds a new list on every call, so each call returns fresh state objects.
     */
    override fun data(): List<IAdminRoomsListViewModel> =
        listOf(
            object : PreviewAdminRoomsListViewModel() {
                // The rooms are already in name order, matching what AdminRoomsListViewModel
                // produces after sortedBy.
                override val rooms = mutableStateOf<List<UpdateViewRoom>>(
                    listOf(
                        UpdateViewRoom(
                            id = 1,
                            name = "Room 1",
                            ratio = 12,
                            email = "room1@room.fr"
                        ),
                        UpdateViewRoom(
                            id = 2,
                            name = "Room 2",
                            ratio = 18,
                            email = "room2@room.fr"
                        ),
                        UpdateViewRoom(
                            id = 3,
                            name = "Room 3",
                            ratio = 20,
                            email = "room32@room.fr"
                        )
                    )
                )
                // A non-null common login gives the case where all rooms share one login.
                override val childcare = mutableStateOf<ViewChildcare?>( ViewChildcare(commonLogin = "myrooms@mychildcare.com")
                )
            },
            object : PreviewAdminRoomsListViewModel() {
                // Same names and ratios as the first entry, so the preview mainly contrasts the
                // login state.
                override val rooms = mutableStateOf<List<UpdateViewRoom>>(
                    listOf(
                        UpdateViewRoom(
                            id = 1,
                            name = "Room 1",
                            ratio = 12,
                            email = "room1@room.fr"
                        ),
                        UpdateViewRoom(
                            id = 2,
                            name = "Room 2",
                            ratio = 18,
                            email = "room2@room.fr"
                        ),
                        UpdateViewRoom(
                            id = 3,
                            name = "Room 3",
                            ratio = 20,
                            email = "room3@room.fr"
                        )
                    )
                )
                // A ViewChildcare with a null commonLogin is not a null childcare: it stands for a
                // childcare that loaded but has no shared login.
                override val childcare = mutableStateOf<ViewChildcare?>(ViewChildcare(commonLogin = null))
            }
        )
}
