/*
 * Registers the waitlists screen for one childcare in the admin navigation and navigates to it.
 * The route carries the childcare id as a Long path argument, which gotoEnrollmentWaitlists fills
 * in and extractChildCareId reads back from a SavedStateHandle; Display obtains the view model
 * through Hilt and passes it on with the nav controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminEnrollmentWaitlistsNav @Inject constructor(): AdminChildcareNavigation {

    override val route = "childcares/{childcareid}/enrollment/waitlists"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    )


    /**
     * checkNotNull throws IllegalStateException if the argument is absent from the handle.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminEnrollmentWaitlistsViewModel>()
        DisplayChildcareAdminEnrollmentWaitlists(nav, model)
    }

    companion object {
        fun gotoEnrollmentWaitlists(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // For id 5 this opens childcares/5/enrollment/waitlists; launchSingleTop avoids
            // stacking a duplicate when that destination is already on top.
            this.navigate("childcares/$childcareId/enrollment/waitlists") {
                launchSingleTop = true
            }
        }
    }
}
