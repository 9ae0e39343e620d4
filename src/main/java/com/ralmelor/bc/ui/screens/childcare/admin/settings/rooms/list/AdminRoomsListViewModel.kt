/*
 * Loads, for the childcare whose id comes from the navigation arguments, that childcare's shared
 * room login and its rooms, and exposes both as Compose state. loadRooms launches one coroutine in
 * the view model scope. It sets the childcare state first and then replaces the room list, so the
 * two are updated in that order. Rooms are mapped to view objects and sorted by name before they
 * are published.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewChildcare

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class AdminRoomsListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getRooms: GetRoomsUseCase,
    private val getChildcare: GetChildcareUseCase,
    nav : ScreenChildcareRoomsNav
) : ViewModel(), IAdminRoomsListViewModel {
    /**
     * Read once at construction; extractChildcareId throws if the saved state has no childcareid.
     */
    override val childcareId = nav.extractChildcareId(savedStateHandle)
    /**
     * Stays empty until the first loadRooms call completes.
     */
    override val rooms: MutableState<List<UpdateViewRoom>> = mutableStateOf(listOf<UpdateViewRoom>())
    override val childcare: MutableState<ViewChildcare?> = mutableStateOf<ViewChildcare?>(null)

    override fun loadRooms() {
        viewModelScope.launch {
            // Becomes null when the use case returns null; otherwise only commonLoginForRooms is
            // kept.
            childcare.value = getChildcare(childcareId)?.let {
                ViewChildcare(
                    it.commonLoginForRooms
                )
            }
            reloadRooms()
        }
    }

    private suspend fun reloadRooms() {
        // Takes only the first emission of the rooms flow, so later changes appear only after
        // another loadRooms call, and a null list becomes empty. The sort is plain string order,
        // so names "Room 2", "Room 10" and "Room 1" end up as "Room 1", "Room 10", "Room 2".
        rooms.value = getRooms(childcareId).first().orEmpty()
                .map {
                    UpdateViewRoom(
                        id = it.id,
                        name = it.name,
                        ratio = it.ratio,
                        email = it.email
                    )
                }
                .sortedBy { it.name }
    }
}
