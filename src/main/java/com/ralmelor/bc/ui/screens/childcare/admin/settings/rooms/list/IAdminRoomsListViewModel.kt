/*
 * Declares the state and the single load action that a room list consumer needs;
 * AdminRoomsListViewModel and the preview classes implement it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewChildcare

interface IAdminRoomsListViewModel {
    val rooms: State<List<UpdateViewRoom>>
    val childcare : State<ViewChildcare?>
    val childcareId: Long
    fun loadRooms()
}
