/*
 * Defines the admin childcare settings list screen for the admin navigation graph. Its route
 * carries a Long childcare id: gotoChildcaresSettings fills that id in and navigates,
 * extractChildCareId reads it back from saved state, and Display shows the list with a Hilt view
 * model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareListNav @Inject constructor(): AdminChildcareNavigation {


    companion object {
        const val ROUTE = "childcares/{childcareid}/childcare-settings"

        fun gotoChildcaresSettings(nav: AdminChildcareNavController, childcareId: Long)= with(nav) {
            // For id 42 the route becomes "childcares/42/childcare-settings"; launchSingleTop
            // keeps a second copy from stacking when this screen is already on top.
            navigate(ROUTE.replace("{childcareid}", "$childcareId")) {
                launchSingleTop = true
            }
        }
    }
    override val route = ROUTE
    override val arguments = listOf(
        BCNavigation.BCNavigationArg(
            "childcareid",
            NavType.LongType,
            AdminChildcareListActivity.selectedChildcare ?: 0L
        )
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // Throws IllegalStateException if the id is missing from the saved state.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<AdminChildcareListViewModel>()
        DisplayAdminChildcareList(nav, viewModel)
    }

}
