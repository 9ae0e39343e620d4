/*
 * Registers the onboarding billing screen in admin childcare navigation. ROUTE is a template with
 * a Long childcareid argument. gotoChildcareOnboardingBilling fills that template in to navigate
 * there, and extractChildcareId reads the argument back out. Display gets the Hilt view model and
 * renders the view.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenOnboardingBillingNav @Inject constructor() : AdminChildcareNavigation {

    companion object {
        val ROUTE = "childcares/{childcareid}/onboarding-billing"

        /**
         * Builds the concrete path for ROUTE, for example id 42 gives
         * "childcares/42/onboarding-billing". launchSingleTop avoids pushing a second copy when
         * this screen is already on top.
         */
        fun gotoChildcareOnboardingBilling(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            this.navigate("childcares/${childcareId}/onboarding-billing") {
                launchSingleTop = true
            }
        }
    }

    override val route = ROUTE

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    )

    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long {
        // The key must match "childcareid" in ROUTE and arguments. checkNotNull throws
        // IllegalStateException if the value is absent.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val vm: OnboardingBillingViewModel = hiltViewModel()

        DisplayOnbordingBillingView(nav, vm)
    }

}
