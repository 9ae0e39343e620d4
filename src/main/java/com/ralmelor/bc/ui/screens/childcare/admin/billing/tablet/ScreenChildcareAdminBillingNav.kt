/*
 * Registers the tablet billing screen in admin childcare navigation. The route template and its
 * one Long argument carry the childcare id, and the companion builds the concrete path. Display
 * resolves the Hilt view model, whose SavedStateHandle holds that argument for extractChildCareId.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingNav @Inject constructor(

) : AdminChildcareNavigation {
    companion object {
        val ROUTE = "/tablet/childcares/{childcareid}/billing"

        /**
         * With id 42 this opens /tablet/childcares/42/billing; launchSingleTop avoids stacking a
         * second copy when that destination is already on top.
         */
        fun gotoChildcareBillingForTablet(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("/tablet/childcares/$childcareId/billing") {
                launchSingleTop = true
            }
        }
    }

    override val route: String = ROUTE
    /**
     * The name must match the route placeholder and the key read below; the default falls back to
     * 0 when no childcare is selected.
     */
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType, AdminChildcareListActivity.selectedChildcare ?: 0L),
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcareAdminBilling(nav, hiltViewModel<ChildcareAdminBillingViewModel>())
    }
}
