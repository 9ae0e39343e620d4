/*
 * Registers the tablet attendance screen under a route whose childcareid segment is a Long
 * argument, and renders it with a Hilt-scoped ChildcareAdminAttendanceViewModel. The companion
 * builds the concrete path for navigating there, and extractChildCareId reads the same argument
 * back from saved state, so the route shape, the literal path and the argument name must stay in
 * step.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet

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

class ScreenChildcareAdminAttendanceNav @Inject constructor() : AdminChildcareNavigation {
    companion object {
        val ROUTE = "/tablet/childcares/{childcareid}/attendance"

        /**
         * For id 42 this navigates to /tablet/childcares/42/attendance, and launchSingleTop keeps
         * a repeat call from stacking a second copy on top.
         */
        fun gotoChildcareAttendanceForTablet(nav: AdminChildcareNavController, childcareId: Long) =
                nav.navigate("/tablet/childcares/$childcareId/attendance"){
                    launchSingleTop = true
                }
    }

    override val route = ROUTE
    /**
     * The default is read from AdminChildcareListActivity.selectedChildcare once, when this object
     * is built, and becomes 0L when that is null.
     */
    override val arguments = listOf(
            BCNavigation.BCNavigationArg("childcareid", NavType.LongType, AdminChildcareListActivity.selectedChildcare?:0L)
    )

    /**
     * Throws IllegalStateException when the handle holds no childcareid.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle) = checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcareAdminAttendance(nav, hiltViewModel<ChildcareAdminAttendanceViewModel>())
    }
}
