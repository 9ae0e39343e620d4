/*
 * Registers the tax-ID settings screen as a navigation destination keyed by a childcare id. The
 * route declares a Long argument. Display obtains the Hilt view model and renders the screen. The
 * view model reads the same argument back through extractChildCareId.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingSettingsTaxNav @Inject constructor() :
    AdminChildcareNavigation {

    /**
     * The childcareid placeholder must match the argument name below and the key read in
     * extractChildCareId.
     */
    override val route = "childcare_billing_settings/{childcareid}/tax"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    @Composable
    override fun Display(nav: AdminChildcareNavController, navArgs: Bundle?) {
        val viewModel = hiltViewModel<ChildcareAdminBillingSettingsTaxViewModel>()
        DisplayChildcareAdminBillingSettingsTax(nav, viewModel)
    }

    /**
     * checkNotNull throws IllegalStateException when the key is absent from the saved state.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    companion object {

        // Builds the same path as the route with the id filled in. For example, id 42 gives
        // childcare_billing_settings/42/tax.
        fun gotoChildcareBillingTaxSettings(nav: AdminChildcareNavController, childcareId: Long) =
            nav.navigate("childcare_billing_settings/$childcareId/tax") {
                // Reuses the top entry instead of stacking a second copy when this destination is
                // already on top.
                launchSingleTop = true
            }

    }

}
