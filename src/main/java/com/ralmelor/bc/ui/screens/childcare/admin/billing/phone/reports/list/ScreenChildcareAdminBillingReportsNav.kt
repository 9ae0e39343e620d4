/*
 * Declares the billing reports destination for admin navigation, with a route whose childcareid
 * placeholder is typed as a Long argument. Display obtains a Hilt-provided
 * ChildcareAdminBillingReportsViewModel and passes it with the controller to
 * DisplayChildcareAdminBillingReports. The companion helper builds the concrete path for a given
 * childcare.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingReportsNav @Inject constructor() : AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/billing/reports"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * Throws IllegalStateException when the argument is absent. The "childcareid" key must match
     * both the route placeholder and the arguments entry.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<ChildcareAdminBillingReportsViewModel>()
        DisplayChildcareAdminBillingReports(
            nav,
            viewModel,
        )
    }

    companion object {
        fun gotoChildcareBillingReports(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // Fills in the route template, so childcare 42 gives "childcares/42/billing/reports".
            navigate("childcares/$childcareId/billing/reports") {
                // Avoids adding a second copy of this destination when it is already at the top of
                // the back stack.
                launchSingleTop = true
            }
        }
    }
}
