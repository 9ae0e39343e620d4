/*
 * Registers the admin home destination under a route that carries a Long childcare id, and shows
 * the Hilt-provided ChildcareHomeViewModel through DisplayChildcareHome.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home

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

class ScreenChildcareHomeNav @Inject constructor() : AdminChildcareNavigation {
    companion object {
        const val ROUTE = "childcares/{childcareid}/home"
        /**
         * Fills the id into the route pattern, so id 5 gives childcares/5/home; launchSingleTop
         * avoids stacking a second copy when home is already on top.
         */
        fun gotoHome(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("childcares/$childcareId/home") {
                launchSingleTop = true
            }
        }
    }

    /**
     * The default is read from AdminChildcareListActivity.selectedChildcare once, when this object
     * is built, falling back to 0 if it is null.
     */
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(
            name = "childcareid",
            type = NavType.LongType,
            defaultValue = AdminChildcareListActivity.selectedChildcare ?: 0L
        )
    )

    override val route = "childcares/{childcareid}/home"

    /**
     * Reads the argument as a Number and widens it to Long; checkNotNull throws
     * IllegalStateException when the key is missing.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareHomeViewModel>()

        DisplayChildcareHome(controller = nav, model = model)
    }
}
