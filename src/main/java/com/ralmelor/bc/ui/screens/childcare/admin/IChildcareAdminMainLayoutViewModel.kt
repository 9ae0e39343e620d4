/*
 * Defines the admin main layout view model: navigation actions that each take the nav controller,
 * plus observable state for the selected tab and a recreate flag.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import androidx.compose.runtime.State

interface IChildcareAdminMainLayoutViewModel {
    val shouldRecreate: State<Boolean>
    val selectedTab: AdminChildcaresMainTabs

    fun showHome(nav: BCNavController)
    fun showChildcareSettings(nav: BCNavController)
    fun showVideoTutorials(nav: BCNavController)
    fun showHelpCenter(nav: BCNavController)

    fun showNightModeSettings(context: Context, nav: BCNavController)

    fun recreate(nav: BCNavController)
}
