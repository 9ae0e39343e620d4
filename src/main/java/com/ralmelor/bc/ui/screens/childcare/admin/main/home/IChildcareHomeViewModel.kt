package com.ralmelor.bc.ui.screens.childcare.admin.main.home

import android.widget.FrameLayout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation

/**
 * View model of the home screen of a childcare.
 */
interface IChildcareHomeViewModel : IChildcareAdminLayoutViewModel, IChildcareDropdownViewModel, IChildcareInformation {

    /**
     * Narrows the dropdown's list to ChildcareHomeViewChildcare, so each entry also carries the
     * childcare's currency.
     */
    override val childcares: State<List<ChildcareHomeViewChildcare>>

    /**
     * Mutable and nullable so the screen can both set and clear the view. Readers must handle
     * null, which is also the preview's starting value.
     */
    val fullScreenView: MutableState<FrameLayout?>

    /**
     * Stores the content of childcare onboarding.
     */
    val onboarding: State<ChildcareHomeOnboarding?>

    /**
     * True when this childcare administrator has privilege on setup account.
     */
    val hasPrivilegeSetupAccount: State<Boolean>

    /**
     * True when this childcare administrator has privilege on rooms.
     */
    val hasPrivilegeOnRooms: State<Boolean>

    /**
     * True when this childcare administrator has privilege on calendar.
     */
    val hasPrivilegeOnCalendar: State<Boolean>

    /**
     * True when this childcare administrator has privilege on settings.
     */
    val hasPrivilegeChildcareSettings: State<Boolean>

    /**
     * True when this childcare administrator has privilege on the billing.
     */
    val hasPrivilegeBilling: State<Boolean>

    /**
     * True when this childcare administrator has privilege on the attendance.
     */
    val hasPrivilegeAttendance: State<Boolean>

    /**
     * Called to go to the rooms sign-in kiosk.
     */
    fun goToRoomsSignInKiosk(nav: AdminChildcareNavController)
}
