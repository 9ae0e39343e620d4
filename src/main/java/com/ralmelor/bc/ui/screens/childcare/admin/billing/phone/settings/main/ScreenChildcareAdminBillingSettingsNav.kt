/*
 * Defines the billing-settings destination for one childcare, whose route takes a Long childcareid
 * argument. Display gets a Hilt view model and renders the screen with it, while the helpers read
 * the id from saved state or navigate to the route.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingSettingsNav @Inject constructor() : AdminChildcareNavigation {

    override val route = "childcares/{childcareid}/billing-settings"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> =
        listOf(BCNavigation.BCNavigationArg("childcareid", NavType.LongType))

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?
    ) {
        // hiltViewModel scopes the view model to the current back stack entry.
        val viewModel: ChildcareAdminBillingSettingsViewModel = hiltViewModel()

        DisplayChildcareAdminBillingSettings(
            nav = nav,
            vm = viewModel
        )
    }

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // checkNotNull throws IllegalStateException if the childcareid argument is absent.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    companion object {
        fun gotoChildcareBillingSettings(nav: AdminChildcareNavController,
            childcareId: Long
        ) = with(nav) {
            // This path must match the route template; for example, id 7 gives
            // "childcares/7/billing-settings". launchSingleTop keeps a second copy from stacking
            // when this route is already on top.
            this.navigate("childcares/$childcareId/billing-settings") {
                launchSingleTop = true
            }
        }
    }
}
