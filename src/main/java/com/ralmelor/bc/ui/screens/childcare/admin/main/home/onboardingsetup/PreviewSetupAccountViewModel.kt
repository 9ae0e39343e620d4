/*
 * Base for setup-account preview fakes: it fixes rooms to an empty list and gives every action an
 * empty body. The class stays abstract because the display, onboarding and privilege states are
 * left for subclasses to define.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewSetupAccountViewModel : ISetupAccountViewModel {

    /**
     * Every preview therefore has zero rooms.
     */
    override val rooms: State<List<SetupAccountViewModel.RoomData>> =
        mutableStateOf(listOf())

    /**
     * This and all the actions below ignore nav, so taps in a preview never navigate.
     */
    override fun load(nav: AdminChildcareNavController) {
    }

    override fun addChildren(nav: AdminChildcareNavController) {
    }

    override fun inviteParents(nav: AdminChildcareNavController) {
    }

    override fun addTeachers(nav: AdminChildcareNavController) {
    }

    override fun setupClassrooms(nav: AdminChildcareNavController) {
    }

    override fun customizeApp(nav: AdminChildcareNavController, roomId: Long) {
    }

    override fun configureSignInKiosk(nav: AdminChildcareNavController) {
    }

}
