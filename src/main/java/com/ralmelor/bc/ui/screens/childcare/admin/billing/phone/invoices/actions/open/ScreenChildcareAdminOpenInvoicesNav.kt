/*
 * Defines the navigation destination that opens one invoice of one childcare, keyed by two Long
 * path arguments. The route pattern and its argument list declare the destination. The companion
 * helper fills that same pattern with real ids to reach it, and the extract functions read the ids
 * back out of a SavedStateHandle. Display gets the screen's ViewModel from Hilt and hands all
 * rendering to DisplayChildcareAdminOpenInvoice.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminOpenInvoicesNav @Inject constructor() : AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/invoices/{invoiceid}/html"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("invoiceid", NavType.LongType),
    )

    /**
     * checkNotNull throws IllegalStateException when the key is absent, so these work only on a
     * handle that belongs to a back stack entry of this route.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))
    fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("invoiceid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val vm = hiltViewModel<ChildcareAdminOpenInvoicesViewModel>()

        DisplayChildcareAdminOpenInvoice(nav, vm)
    }

    companion object {
        fun gotoOpenHtmlInvoice(nav: AdminChildcareNavController, childcareId: Long, invoiceId: Long) = with(nav) {
            // The interpolated path must keep matching route. For example, ids 7 and 42 give
            // childcares/7/invoices/42/html. launchSingleTop stops a repeated call from stacking a
            // second copy of this destination on top of the current one.
            navigate(route = "childcares/$childcareId/invoices/$invoiceId/html") {
                launchSingleTop = true
            }
        }
    }
}
