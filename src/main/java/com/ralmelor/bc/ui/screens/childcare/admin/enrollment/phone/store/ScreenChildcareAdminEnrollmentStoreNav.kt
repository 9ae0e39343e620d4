/*
 * Registers the admin enrollment store screen under a route carrying a Long childcare id. It
 * renders with the Hilt-provided ChildcareAdminEnrollmentStoreViewModel, which reads that id back
 * through extractChildCareId. The companion helper builds the concrete path, and its segments must
 * match the route template so navigation finds this destination.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminEnrollmentStoreNav @Inject constructor(): AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/enrollment/store"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg(
            "childcareid",
            NavType.LongType
        )
    )

    /**
     * Throws IllegalStateException if "childcareid" is missing; for
     * "childcares/7/enrollment/store" it returns 7L, parsed via NavType.LongType.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminEnrollmentStoreViewModel>()

        DisplayChildcareAdminEnrollmentStore(nav = nav, vm = model)
    }

    companion object {
        fun gotoEnrollmentStore(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate(
                "childcares/$childcareId/enrollment/store"
            ) {
                // Navigating here while this screen is already on top reuses that entry rather
                // than stacking a duplicate.
                launchSingleTop = true
            }
        }
    }
}
