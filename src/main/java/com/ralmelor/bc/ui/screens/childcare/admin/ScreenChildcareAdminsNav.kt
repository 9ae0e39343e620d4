/*
 * Registers the screen that lists a childcare's admins. The route template declares a Long
 * childcareid argument, Display builds the list view with a view model from Hilt, and
 * gotoChildcareAdmins fills in that template to navigate to the screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.childcare.admin.admins.list.AdminAdminsListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.admins.list.DisplayChildcareAdminsListView

object ScreenChildcareAdminsNav : AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/admins"

    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
        AdminChildcareNavigation.AdminChildcareNavigationArg(
            name = "childcareid",
            argType = NavType.LongType,
        ),
    )

    /**
     * Reads the value stored under the childcareid placeholder. checkNotNull throws
     * IllegalStateException when the key is absent, so use it only for entries reached through
     * this route.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(
        nav: BCNavController,
    ) {
        DisplayChildcareAdminsListView(
            nav = nav,
            viewModel = hiltViewModel<AdminAdminsListViewModel>(),
        )
    }

    fun BCNavController.gotoChildcareAdmins(
        childcareId: Long,
    ) {
        // The path must match the route template: id 7 gives childcares/7/admins. launchSingleTop
        // keeps a second copy off the stack when this screen is already on top.
        navigate("childcares/$childcareId/admins") { launchSingleTop = true }
    }
}
