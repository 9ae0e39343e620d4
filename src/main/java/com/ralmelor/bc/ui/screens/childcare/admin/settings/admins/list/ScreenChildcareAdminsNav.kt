/*
 * Registers the childcare admins list as a navigation destination whose route carries a Long
 * childcare id, renders it with a Hilt view model, and adds a helper that navigates to that route.
 * The route placeholder, the declared argument name and the key read in extractChildcareId must
 * stay identical.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import javax.inject.Inject

class ScreenChildcareAdminsNav @Inject constructor() : AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/admins"

    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
            AdminChildcareNavigation.AdminChildcareNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException when the saved state lacks the id.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    @Composable
    override fun Display(nav: BCNavController) {
        val vm: AdminAdminsListViewModel = hiltViewModel()
        DisplayChildcareAdminsListView(
                nav = nav,
                viewModel = vm
        )
    }

    companion object {
        fun BCNavController.gotoChildcareAdmins(childcareId: Long) {
            navigate("childcares/${childcareId}/admins") {
                // Skips pushing a second copy if this destination is already on top of the back
                // stack.
                launchSingleTop = true
            }
        }
    }
}
