/*
 * Defines the navigation destination for a childcare's children list, with the childcare id
 * carried as a Long in the route path. Display gets a Hilt view model and passes it, with the nav
 * controller, to the children view. extractChildcareId reads that id back from a SavedStateHandle,
 * and the companion helper navigates by filling the same path.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareChildrenNav @Inject constructor() : AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/children"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg( "childcareid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException when the handle has no "childcareid" entry,
     * instead of returning null.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<ChildcareChildrenViewModel>()
        DisplayChildcareChildrenView(nav, viewModel as IChildcareChildrenViewModel)
    }

    companion object {
        fun gotoChildcareSettingsChildren(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // The built path must match the route pattern, so id 7 gives "childcares/7/children";
            // launchSingleTop stops a second copy from stacking when this destination is already
            // on top.
            navigate("childcares/${childcareId}/children") {
                launchSingleTop = true
            }
        }
    }
}
