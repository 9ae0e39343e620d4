/*
 * Gives preview view models fixed values: childcare id 1, an empty childcare list, no unread
 * notifications and the IN_ROOMS screen. Navigation and childcare selection do nothing. It stays
 * abstract, so each preview must still supply rooms and hideTeachers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.inrooms

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcareInRoomsViewModel : APreviewChildcareAdminLayoutViewModel(), IChildcareInRoomsViewModel {
    override val childcareId: Long = 1L

    /**
     * Empty by default; a subclass can override it to fill the dropdown.
     */
    override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
        mutableStateOf(emptyList())
    /**
     * The returned function always yields null.
     */
    override fun unreadNotifications(): () -> String? = { null }

    override val screen: ChildcareAdminMenuScreen = ChildcareAdminMenuScreen.IN_ROOMS

    /**
     * Left empty because a preview has no navigation to perform.
     */
    override fun gotoRoom(nav: AdminChildcareNavController, id: Long) {
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
    }
}
