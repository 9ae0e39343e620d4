/*
 * Defines the contract the in-rooms screen reads from: the admin layout and childcare dropdown
 * contracts, plus a hide-teachers flag and the room list, both as Compose State.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.inrooms

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareInRoomsViewModel : IChildcareAdminLayoutViewModel, IChildcareDropdownViewModel {
    val hideTeachers: State<Boolean>

    val rooms: State<List<ChildcareInRoomsViewModel.RoomData>>

    /**
     * Takes the nav controller as an argument rather than holding one.
     */
    fun gotoRoom(nav: AdminChildcareNavController, id: Long)
}
