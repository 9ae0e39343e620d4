/*
 * Declares the tablet staff screen of a childcare as a navigation destination keyed by a Long
 * childcare id, along with a helper that navigates to it. Display fetches a Hilt-provided staff
 * view model and passes it, with the controller, to the staff UI.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet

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

class ScreenChildcareAdminStaffNav @Inject constructor(): AdminChildcareNavigation {
    companion object {
        const val ROUTE = "/tablet/childcares/{childcareid}/staff"
        fun gotoChildcareStaffForTablet(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // Fills the route placeholder with the id, so id 42 gives /tablet/childcares/42/staff.
            // Single-top prevents stacking a duplicate when this screen is already on top.
            this.navigate("/tablet/childcares/$childcareId/staff") {
                launchSingleTop = true
            }
        }
    }

    override val route = ROUTE
    /**
     * The default is read once, when this object is built, and falls back to 0 when no childcare
     * is selected.
     */
    override val arguments = listOf(
            BCNavigation.BCNavigationArg("childcareid", NavType.LongType, AdminChildcareListActivity.selectedChildcare ?: 0L)
    )

    /**
     * Throws IllegalStateException if the childcareid argument is missing.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {

        val model: ChildcareAdminStaffViewModel = hiltViewModel<ChildcareAdminStaffViewModel>()

        DisplayChildcareAdminStaff(nav, model)
    }
}
