/*
 * Contract the childcare list screen reads, built on the layout and dropdown contracts. It exposes
 * boolean State flags that gate each settings section, the room list and navigation to the
 * children screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IAdminChildcareListViewModel: IChildcareAdminLayoutViewModel, IChildcareDropdownViewModel {
    val hasPrivilegeOnParents: State<Boolean>
    val hasPrivilegeOnChildren: State<Boolean>
    val hasPrivilegeOnStaff: State<Boolean>
    val hasPrivilegeOnSendingMessages: State<Boolean>
    val hasPrivilegeOnChildcareEdition: State<Boolean>
    /**
     * The implementation fills this sorted by room name, or empty when no rooms come back.
     */
    val rooms: State<List<AdminChildcareListViewModel.RoomData>>
    fun goToChildren(nav: AdminChildcareNavController)
}
