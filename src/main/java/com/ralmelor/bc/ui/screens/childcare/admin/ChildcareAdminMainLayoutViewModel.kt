/*
 * Supplies the admin layout's navigation actions, passing each destination to its screen's
 * navigation helper. Night mode settings open as a separate activity with an origin extra. The
 * shouldRecreate flag is raised before that launch and stays true until recreate clears it and
 * rebuilds the host through the navigation controller. The class is abstract, so a subclass must
 * supply the rest of the interface.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.ralmelor.bc.ui.settings.NightModeSettings

abstract class ChildcareAdminMainLayoutViewModel : ViewModel(), IChildcareAdminMainLayoutViewModel {

    /**
     * Held as Compose state, so composables reading the flag recompose when it changes.
     */
    override val shouldRecreate: MutableState<Boolean> = mutableStateOf(false)

    override fun showHelpCenter(nav: BCNavController) {
        ScreenChildcareHelpCenterNav.gotoChildcareHelpCenter(nav)
    }

    override fun showHome(nav: BCNavController) {
        ScreenChildcareHomeNav.gotoHome(nav)
    }

    override fun showVideoTutorials(nav: BCNavController) {
        ScreenChildcareVideoTutorialsNav.gotoChildcareVideoTutorials(nav)
    }

    override fun showChildcareSettings(nav: BCNavController) {
        ScreenChildcareListNav.gotoChildcaresSettings(nav)
    }

    override fun showNightModeSettings(context: Context, nav: BCNavController) {
        // Set before startActivity, so the flag is already true when control returns from the
        // settings activity.
        shouldRecreate.value = true
        nav.startActivity(
            Intent(
                context,
                NightModeSettings::class.java
            ).apply {
                putExtra(
                    "origin",
                    "dc_admin_home"
                )
            })
    }

    override fun recreate(nav: BCNavController) {
        // Cleared before nav.recreate, so the flag is false by the time recreation starts.
        shouldRecreate.value = false
        nav.recreate()
    }

}
