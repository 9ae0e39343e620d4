/*
 * Registers the invoice list screen in admin childcare navigation. It declares the route and its
 * Long argument, offers a helper that navigates there by id, and has a Display that renders the
 * screen with a view model provided by Hilt.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminInvoicesNav @Inject constructor() : AdminChildcareNavigation {

    companion object {
        /**
         * Fills in the route template; for example, id 42 gives childcares/42/invoices.
         * launchSingleTop stops a second copy stacking when the screen is already on top.
         */
        fun gotoChildcareInvoices(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("childcares/$childcareId/invoices") {
                launchSingleTop = true
            }
        }
    }

    override val route = "childcares/{childcareid}/invoices"

    /**
     * The key childcareid must match both the route placeholder and extractChildCareId.
     */
    override val arguments = listOf<BCNavigation.BCNavigationArg<*>>(
        BCNavigation.BCNavigationArg(
            "childcareid",
            NavType.LongType
        )
    )
    /**
     * checkNotNull throws IllegalStateException when the argument is absent.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminInvoicesViewModel>()
        DisplayChildcareAdminInvoices(nav, model)
    }

}
