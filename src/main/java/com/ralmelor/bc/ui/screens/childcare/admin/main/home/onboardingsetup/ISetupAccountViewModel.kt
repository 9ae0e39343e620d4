/*
 * Contract between the setup-account view and its view model. It exposes Compose State for
 * onboarding progress, per-area privilege flags and rooms, plus load and one navigation action per
 * setup step. The onboarding state may be null, so readers must handle that case.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface ISetupAccountViewModel {
    val displayCheckboxes: State<Boolean>
    val onboarding: State<SetupAccountViewModel.ChildcareHomeOnboarding?>
    val hasPrivilegeOnChildren: State<Boolean>
    val hasPrivilegeOnParents: State<Boolean>
    val hasPrivilegeOnTeachers: State<Boolean>
    val hasPrivilegeOnRooms: State<Boolean>
    val hasPrivilegeOnSignInKiosk: State<Boolean>
    val rooms: State<List<SetupAccountViewModel.RoomData>>

    fun load(nav: AdminChildcareNavController)
    fun addChildren(nav: AdminChildcareNavController)
    fun inviteParents(nav: AdminChildcareNavController)
    fun addTeachers(nav: AdminChildcareNavController)
    fun setupClassrooms(nav: AdminChildcareNavController)
    /**
     * Unlike the other actions, this one takes the id of the room to customize.
     */
    fun customizeApp(nav: AdminChildcareNavController, roomId: Long)
    fun configureSignInKiosk(nav: AdminChildcareNavController)
}
