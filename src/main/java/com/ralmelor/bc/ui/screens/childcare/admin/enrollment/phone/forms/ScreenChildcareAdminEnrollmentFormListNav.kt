/*
 * Registers the admin enrollment forms screen under a route that carries a Long childcare id, and
 * shows it with a Hilt-provided view model. The companion helper builds a concrete path for that
 * route. The literal route segments in gotoEnrollmentForms must match the route template, or the
 * path will not match this destination.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminEnrollmentFormListNav @Inject constructor(): AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/enrollment/forms"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException when the argument is absent, so this only works
     * for handles created on this route; for "childcares/42/enrollment/forms" it returns 42L.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminEnrollmentFormListViewModel>()

        DisplayChildcareAdminEnrollmentFormList(nav, model)
    }

    companion object {
        fun gotoEnrollmentForms(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate(
                "childcares/$childcareId/enrollment/forms"
            ) {
                // If this destination is already on top of the back stack, it is reused instead of
                // a second copy being pushed.
                launchSingleTop = true
            }
        }
    }
}
