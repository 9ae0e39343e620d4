/*
 * Defines the admin onboarding-setup screen. Its route carries a Long "childcareid" argument.
 * Display shows the setup view with a Hilt-provided SetupAccountViewModel, and
 * gotoSetupChildcareAccount fills the id into the path.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenSetupAccountNav @Inject constructor() : AdminChildcareNavigation {
    override val route: String = ROUTE

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplaySetupAccountView(
            nav,
            hiltViewModel<SetupAccountViewModel>()
        )
    }

    /**
     * Throws IllegalStateException if "childcareid" is absent from the handle.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    companion object {
        val ROUTE = "childcares/{childcareid}/onboarding-setup"

        fun gotoSetupChildcareAccount(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // The path must match ROUTE's segments, so id 42 gives
            // "childcares/42/onboarding-setup".
            navigate("childcares/$childcareId/onboarding-setup") {
                // If this destination is already on top of the back stack, launchSingleTop reuses
                // it instead of pushing a second copy.
                launchSingleTop = true
            }
        }
    }
}
