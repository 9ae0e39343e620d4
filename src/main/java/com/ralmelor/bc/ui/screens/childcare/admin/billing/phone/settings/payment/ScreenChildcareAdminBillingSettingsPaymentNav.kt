/*
 * Registers the billing payment-settings screen as an admin childcare destination keyed by a Long
 * childcare id. The route template and the companion's navigate call must build the same path, and
 * extractChildCareId reads that id back from the SavedStateHandle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingSettingsPaymentNav @Inject constructor() :
    AdminChildcareNavigation {

    /**
     * The placeholder is filled with the Long argument declared below, so id 42 gives
     * childcare_billing_settings/42/payment.
     */
    override val route: String = "childcare_billing_settings/{childcareid}/payment"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(
            "childcareid",
            NavType.LongType,
        )
    )

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?,
    ) {
        val viewModel = hiltViewModel<ChildcareAdminBillingSettingsPaymentViewModel>()
        DisplayChildcareAdminBillingSettingsPayment(
            nav,
            viewModel
        )
    }

    /**
     * Throws IllegalStateException when the handle has no childcareid, so it only suits handles
     * created for this route.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    companion object {

        fun gotoChildcareBillingPaymentSettings(nav: AdminChildcareNavController,
            childcareId: Long
        ) = nav.navigate("childcare_billing_settings/$childcareId/payment") {
            // Stops a second copy being stacked when this destination is already at the top of the
            // back stack.
            this.launchSingleTop = true
        }
    }
}
