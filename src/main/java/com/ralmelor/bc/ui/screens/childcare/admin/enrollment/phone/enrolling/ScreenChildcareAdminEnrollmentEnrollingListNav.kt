/*
 * Registers the enrolling list screen with admin childcare navigation. Its route carries a
 * childcareid path argument typed as Long. extractChildCareId reads that argument back from a
 * SavedStateHandle, and gotoEnrollmentEnrolling builds the matching concrete path. Display gets
 * the Hilt view model and passes it, together with the nav controller, to the list composable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminEnrollmentEnrollingListNav @Inject constructor() :
    AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/enrollment/enrolling"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    )

    /**
     * Reads the argument as Number and converts it to Long. It throws IllegalStateException when
     * the argument is missing.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()

    companion object {
        // The path must match route with the placeholder filled in. For id 5 it gives
        // "childcares/5/enrollment/enrolling".
        fun gotoEnrollmentEnrolling(nav: AdminChildcareNavController, childcareId: Long) =
            nav.navigate("childcares/${childcareId}/enrollment/enrolling") {
                // If this destination is already on top of the back stack, it is reused instead of
                // stacking a second copy.
                launchSingleTop = true
            }
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        // Hilt scopes the view model to the current navigation entry, so the view model can read
        // childcareid from its SavedStateHandle.
        val viewModel = hiltViewModel<ChildcareAdminEnrollmentEnrollingListViewModel>()
        DisplayChildcareAdminEnrollmentEnrollingList(
            nav = nav,
            vm = viewModel
        )
    }
}
