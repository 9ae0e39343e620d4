/*
 * Registers the tablet enrollment screen in admin childcare navigation. The route carries a long
 * "childcareid" argument, whose default is AdminChildcareListActivity.selectedChildcare, or 0 when
 * that is null, read when the object is built. Display gets the Hilt view model, which reads the
 * argument back.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet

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

class ScreenChildcareAdminEnrollmentNav @Inject constructor() : AdminChildcareNavigation {

    override val route =
        "$ROUTE"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg(
            "childcareid",
            NavType.LongType,
            AdminChildcareListActivity.selectedChildcare ?: 0L
        )
    )

    /**
     * Reads the value as Number before converting, so either an Int or a Long stored under the key
     * works; a missing key throws IllegalStateException.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()


    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<ChildcareAdminEnrollmentViewModel>()
        DisplayChildcareAdminEnrollment(nav, viewModel)
    }

    companion object {

        const val ROUTE = "/tablet/childcares/{childcareid}/enrollment"

        fun gotoChildcareEnrollmentForTablet(nav: AdminChildcareNavController,
            childcareId: Long
        ) = with(nav) {
            // For childcareId 42 this navigates to "/tablet/childcares/42/enrollment";
            // launchSingleTop avoids stacking a second copy when this destination is already on
            // top.
            navigate("/tablet/childcares/$childcareId/enrollment") { launchSingleTop = true }
        }

    }
}
