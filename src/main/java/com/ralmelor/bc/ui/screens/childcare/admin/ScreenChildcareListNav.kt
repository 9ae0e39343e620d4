/*
 * Describes the admin childcare list destination in the same shape as the home screen: a fixed
 * route with no arguments, a navigation extension, and a composable that builds the list view
 * model through Hilt and renders DisplayAdminChildcareList.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

import com.ralmelor.bc.ui.screens.childcare.admin.childcares.list.AdminChildcareListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.childcares.list.DisplayAdminChildcareList
import com.ralmelor.bc.ui.screens.childcare.admin.childcares.list.IAdminChildcareListViewModel

object ScreenChildcareListNav : AdminChildcareNavigation {
    override val route: String get() = "childcarelist"

    override val arguments = listOf<AdminChildcareNavigationArg<out Any>>()

    /**
     * Opens the childcarelist route; launchSingleTop reuses the top entry rather than pushing
     * another when it is already this screen.
     */
    fun BCNavController.gotoChildcaresSettings() {
        navigate(route) {
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {
        val model: IAdminChildcareListViewModel = hiltViewModel<AdminChildcareListViewModel>()
        DisplayAdminChildcareList(
            nav = nav,
            model = model
        )
    }
}
