/*
 * Describes the navigation destination for a childcare's security settings screen, which is keyed
 * by a Long childcare id in its route. The composable entry obtains its view model through Hilt
 * and displays the screen, while the companion helper navigates there by filling the same path
 * with a concrete id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareSecuritySettingsNav @Inject constructor() : AdminChildcareNavigation {

    override val route: String = "childcares/{${ARG_childcare_id}}/security-settings"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(ARG_childcare_id, NavType.LongType)
    )

    /**
     * Throws IllegalStateException when the argument is absent, so the handle must belong to a
     * back stack entry created from this route.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>(ARG_childcare_id))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<ChildcareSecuritySettingsViewModel>()
        DisplayChildcareSecuritySettings(nav, viewModel)
    }

    companion object {
        private const val ARG_childcare_id = "childcareid"

        fun goToChildcareSettingsSecurity(nav: AdminChildcareNavController,
            childcareId: Long
        ) = with(nav) {
            // This hand-built path must stay in step with the route template; for example, id 42
            // yields "childcares/42/security-settings".
            navigate("childcares/${childcareId}/security-settings") {
                // Reuses the destination when it is already on top instead of stacking a
                // duplicate.
                launchSingleTop = true
            }
        }
    }
}
