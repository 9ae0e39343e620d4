/*
 * Registers the billing notification settings destination for admin childcare navigation. Its
 * route carries a Long childcareid argument. Display renders the screen with a Hilt-provided view
 * model. The companion helper navigates to the same route pattern with a concrete id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminBillingSettingsNotificationsNav @Inject constructor() : AdminChildcareNavigation {

    /**
     * The {childcareid} placeholder must match the argument name below and the key read in
     * extractChildCareId.
     */
    override val route = "childcare_billing_settings/{childcareid}/notifications"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * Throws IllegalStateException when the handle holds no childcareid value.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        // hiltViewModel scopes the view model to the current back stack entry, whose
        // SavedStateHandle carries the route arguments.
        DisplayChildcareAdminBillingSettingsNotifications(
            nav,
            hiltViewModel<ChildcareAdminBillingSettingsNotificationsViewModel>()
        )
    }

    companion object {
        /**
         * For example, id 42 gives childcare_billing_settings/42/notifications. launchSingleTop
         * reuses this destination instead of pushing a copy when it is already on top.
         */
        fun gotoChildcareBillingNotificationsSettings(nav: AdminChildcareNavController, childcareId: Long) =
            nav.navigate("childcare_billing_settings/$childcareId/notifications") {
                launchSingleTop = true
            }
    }
}
