/*
 * Defines how the admin navigation reaches the charge library page of childcare billing settings.
 * The companion helper builds the concrete path from a childcare id. The route template and
 * argument list declare that id as a Long named childcareid. extractChildCareId reads the value
 * back under that same name, and Display renders the screen with a Hilt-provided view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminBillingSettingsChargeLibraryNav @Inject constructor() : AdminChildcareNavigation {

    companion object {
        fun gotoChildcareBillingChargeLibrarySettings(nav: AdminChildcareNavController, childcareId: Long) =
            nav.navigate("childcare_billing_settings/$childcareId/charge-library") {
                // launchSingleTop avoids pushing a second copy when this destination is already on
                // top of the back stack.
                launchSingleTop = true
            }
    }

    override val route = "childcare_billing_settings/{childcareid}/charge-library"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    )

    /**
     * Throws IllegalStateException if childcareid is missing, so callers rely on the route always
     * supplying it.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) =
        DisplayChildcareAdminBillingSettingsChargeLibrary(
            nav = nav,
            vm = hiltViewModel<ChildcareAdminBillingSettingsChargeLibraryViewModel>()
        )
}
