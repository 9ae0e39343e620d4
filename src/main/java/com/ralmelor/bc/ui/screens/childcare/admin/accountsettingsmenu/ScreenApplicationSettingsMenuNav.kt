/*
 * Defines the navigation destination for a childcare's application settings screen. ROUTE is the
 * template, with a Long childcareid argument that the navigation layer fills from the path.
 * gotoApplicationSettings builds the matching concrete path for callers. extractChildCareId reads
 * the id back out of saved state for the view model, and Display shows the settings menu with a
 * Hilt-provided view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu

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

class ScreenApplicationSettingsMenuNav @Inject constructor(
) : AdminChildcareNavigation {

    companion object {
        const val ROUTE = "/childcares/{childcareid}/application-settings"

        /**
         * The path must match ROUTE's shape: childcareId 42 gives
         * "/childcares/42/application-settings". launchSingleTop stops a second copy from stacking
         * when this screen is already on top.
         */
        fun gotoApplicationSettings(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("/childcares/${childcareId}/application-settings") {
                launchSingleTop = true
            }
        }
    }

    override val route: String = ROUTE
    override val arguments: List<BCNavigation.BCNavigationArg<out Any>> = buildList {
        // The default is taken from selectedChildcare when this instance is built, falling back to
        // 0L if it is null; it is not re-read later.
        add(
            BCNavigation.BCNavigationArg(
                name = "childcareid",
                type = NavType.LongType,
                defaultValue = AdminChildcareListActivity.selectedChildcare ?: 0L
            )
        )
    }

    /**
     * Reading it as Number and then calling toLong accepts an Int or a Long in saved state. A
     * missing key throws IllegalStateException.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayApplicationSettingsMenu(
            nav,
            hiltViewModel<ApplicationSettingsMenuViewModel>()
        )
    }
}
