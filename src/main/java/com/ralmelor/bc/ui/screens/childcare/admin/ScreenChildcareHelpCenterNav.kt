/*
 * Registers the childcare help center screen under a fixed route with no arguments. Display builds
 * the view with a view model from Hilt, and gotoChildcareHelpCenter navigates there.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

import com.ralmelor.bc.ui.screens.childcare.admin.helpcenter.ChildcareHelpCenterViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.helpcenter.DisplayChildcareHelpCenter

object ScreenChildcareHelpCenterNav : AdminChildcareNavigation {
    override val route: String = "childcarehelpcenter"

    /**
     * The list is empty because the route has no placeholders to declare.
     */
    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
    )

    @Composable
    override fun Display(
        nav: BCNavController,
    ) {
        DisplayChildcareHelpCenter(
            nav = nav,
            viewModel = hiltViewModel<ChildcareHelpCenterViewModel>(),
        )
    }

    fun BCNavController.gotoChildcareHelpCenter() {
        // The literal must equal route. launchSingleTop avoids stacking the help center on itself.
        navigate("childcarehelpcenter") { launchSingleTop = true }
    }
}
