/*
 * Wires the parents-list screen into admin childcare navigation. The route template carries a Long
 * childcareid argument. Display gets the Hilt view model and passes it, with the controller, to
 * DisplayChildcareParentsView. The companion helper navigates to a filled-in route, and
 * extractChildcareId reads the id back from a SavedStateHandle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareParentsNav
@Inject
constructor() : AdminChildcareNavigation {

    // The {childcareid} placeholder must keep the same name used in arguments and in
    // extractChildcareId; if the names differ, checkNotNull there throws.
    override val route: String = "childcares/{childcareid}/parents"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> =
        listOf(BCNavigation.BCNavigationArg(
            name = "childcareid",
            type = NavType.LongType
        ))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
            val model: IChildcareParentsViewModel = hiltViewModel<ChildcareParentsViewModel>()
            DisplayChildcareParentsView(
                nav = nav,
                viewModel = model
            )
    }

    companion object {
        fun gotoChildcareSettingsParents(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // With childcareId 42 this navigates to "childcares/42/parents"; launchSingleTop stops
            // a second copy from stacking when that destination is already on top.
            navigate("childcares/$childcareId/parents") {
                launchSingleTop = true
            }
        }
    }

    // Args

    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()
}
