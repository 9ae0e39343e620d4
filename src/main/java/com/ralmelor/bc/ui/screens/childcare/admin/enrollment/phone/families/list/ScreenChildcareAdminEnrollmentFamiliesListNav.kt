/*
 * Registers the enrollment families screen under a route that carries a childcare id and displays
 * it with a Hilt-provided view model. It also offers a helper that navigates there with a concrete
 * id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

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

class ScreenChildcareAdminEnrollmentFamiliesListNav @Inject constructor () : AdminChildcareNavigation {
    override val route: String = ROUTE

    /**
     * The name must match the {childcareid} placeholder in ROUTE and the key read by
     * extractChildCareId. The default reads AdminChildcareListActivity.selectedChildcare once,
     * when this object is built, and falls back to 0 when that value is null.
     */
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(
            name = "childcareid",
            type = NavType.LongType,
            defaultValue = AdminChildcareListActivity.selectedChildcare ?: 0L
        )
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // Reads the value as a Number before converting it, and throws IllegalStateException when
        // the key is absent.
        return checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()
    }

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?,
    ) {
        val model = hiltViewModel<ChildcareAdminEnrollmentFamiliesListViewModel>()
        DisplayChildcareAdminEnrollmentFamiliesList(nav, model)
    }

    companion object {
        const val ROUTE = "childcares/{childcareid}/enrollment/families"

        fun gotoEnrollmentFamilies(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // launchSingleTop stops a second copy of this destination from being pushed when it is
            // already on top of the stack.
            this.navigate("childcares/${childcareId}/enrollment/families") {
                launchSingleTop = true
            }
        }
    }
}
