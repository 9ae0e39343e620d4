/*
 * Registers the billing programs list as a navigation destination whose route carries the
 * childcare id, and displays it with a view model provided by Hilt. The id travels as a Long route
 * argument. extractChildCareId reads it back from a SavedStateHandle, and
 * gotoChildcareBillingPrograms puts it into the same path.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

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

class ScreenChildcareAdminBillingProgramsNav @Inject constructor() : AdminChildcareNavigation {

    override val route: String = ROUTE

    /**
     * The default value is taken from the activity's selected childcare when this object is built,
     * falling back to 0 when none is set.
     */
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(
            "childcareid",
            NavType.LongType,
            AdminChildcareListActivity.selectedChildcare ?: 0L
        )
    )

    /**
     * Throws IllegalStateException when the argument is absent.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, args: Bundle?) {
        DisplayChildcareAdminBillingPrograms(nav, hiltViewModel<ChildcareAdminBillingProgramsViewModel>())
    }

    companion object {
        val ROUTE = "/childcares/{childcareid}/billing-programs"

        /**
         * Navigate to the screen with list of billing programs
         * @param childcareId : Id of the childcare
         * */
        fun gotoChildcareBillingPrograms(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // launchSingleTop stops a second copy of this screen from stacking when it is already
            // on top.
            navigate("/childcares/$childcareId/billing-programs") {
                launchSingleTop = true
            }
        }
    }
}
