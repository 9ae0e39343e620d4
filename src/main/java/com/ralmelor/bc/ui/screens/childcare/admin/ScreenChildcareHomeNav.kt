/*
 * Describes the admin childcare home destination: a fixed route with no arguments, an extension on
 * BCNavController that navigates to it, and a composable that obtains a Hilt view model and passes
 * it with the controller to DisplayChildcareHome.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

import com.ralmelor.bc.ui.screens.childcare.admin.home.ChildcareHomeViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.home.DisplayChildcareHome
import com.ralmelor.bc.ui.screens.childcare.admin.home.IChildcareHomeViewModel

object ScreenChildcareHomeNav : AdminChildcareNavigation {
    override val route: String get() = "childcarehome"

    override val arguments = listOf<AdminChildcareNavigationArg<out Any>>()

    fun BCNavController.gotoHome() {
        // launchSingleTop avoids stacking a duplicate home entry when that screen is already on
        // top.
        navigate(route) {
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {
        val model: IChildcareHomeViewModel = hiltViewModel<ChildcareHomeViewModel>()
        DisplayChildcareHome(
            nav = nav,
            model = model
        )
    }
}
