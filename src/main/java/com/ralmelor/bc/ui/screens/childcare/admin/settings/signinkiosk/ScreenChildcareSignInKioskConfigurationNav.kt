/*
 * Declares the navigation destination for one childcare's sign-in kiosk settings. The route
 * template carries the childcare id as a Long argument. The companion's navigate helper fills that
 * argument in to build a concrete route. extractchildCareId reads the id back from the
 * SavedStateHandle, and Display gets the Hilt view model and renders the screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

/**
 * Screen destination for Sign In kiosk configuration
 */
class ScreenChildcareSignInKioskConfigurationNav @Inject constructor() : AdminChildcareNavigation {
    /**
     * The {childcareid} placeholder must match the argument name below, the key read in
     * extractchildCareId, and the path built in goToChildcareSettingsSignInKiosk.
     */
    override val route = "childcares/{childcareid}/sign-in-kiosk"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg(
            name = "childcareid",
            type = NavType.LongType
        )
    )

    /**
     * Extract childcare id from the saved state handle
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle) : Long {
        // checkNotNull throws IllegalStateException when the key is absent.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareSignInKioskViewModel>()
        DisplayChildcareSignInKiosk(nav, model)
    }

    companion object {
        /**
         * Navigate to the sign-in kiosk settings screen of the given childcare
         */
        fun goToChildcareSettingsSignInKiosk(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // For example, childcareId 42 gives "childcares/42/sign-in-kiosk".
            navigate("childcares/$childcareId/sign-in-kiosk") {
                // Prevents stacking a second copy of this screen when it is already on top of the
                // back stack.
                launchSingleTop = true
            }
        }
    }
}
