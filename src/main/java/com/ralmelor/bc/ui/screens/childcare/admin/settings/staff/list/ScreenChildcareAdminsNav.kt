/*
 * Registers the staff list screen of one childcare under a route that carries the childcare id as
 * a Long argument, and shows it with a Hilt-provided view model. The route template, argument key
 * and the companion's navigate path must stay in step.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminsNav @Inject constructor() : AdminChildcareNavigation {

    override val route: String = "childcares/{childcareid}/staff"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),

    )

    /**
     * Reads the id that the route's argument placed in the handle; checkNotNull throws
     * IllegalStateException if the key is absent.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, savedArgs: Bundle?) {
        val viewModel = hiltViewModel<ChildcareAdminStaffListViewModel>()
        DisplayChildcareAdminStaffListView(nav, viewModel)
    }

    companion object {

        fun gotoChildcareSettingsStaffList(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // For example, id 7 gives "childcares/7/staff". launchSingleTop keeps a second copy
            // off the stack when this destination is already on top.
            navigate("childcares/${childcareId}/staff") { launchSingleTop = true }
        }
    }

}
