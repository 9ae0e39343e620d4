/*
 * Defines the help-center destination for one childcare. It declares the route with a Long
 * childcareid argument and renders the help-center screen with a Hilt-provided
 * ChildcareHelpCenterViewModel. A companion helper navigates to that route with a concrete id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter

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

/**
 * Children care help center.
 */
class ScreenChildcareHelpCenterNav @Inject constructor() :
    AdminChildcareNavigation {
    override val route = ROUTE

    /**
     * The default is read once, when this object is built; with no selected childcare it falls
     * back to 0L.
     */
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(name = "childcareid", type = NavType.LongType, defaultValue = AdminChildcareListActivity.selectedChildcare ?: 0L)
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle) : Long {
        // checkNotNull throws IllegalStateException when the key is absent.
        return checkNotNull(savedStateHandle.get<Long>(key = "childcareid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val vm = hiltViewModel<ChildcareHelpCenterViewModel>()

        DisplayChildcareHelpCenter(
            nav = nav,
            vm = vm,
        )
    }

    companion object {
        internal const val ROUTE = "/childcares/{childcareid}/help-center"

        /**
         * Called to navigate to the childcare's help center.
         */
        fun gotoChildcareHelpCenter(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // The path must match ROUTE with the id filled in, e.g. 42 gives
            // /childcares/42/help-center.
            navigate(
                "/childcares/$childcareId/help-center"
            ) {
                // Reuses the destination already on top instead of stacking a duplicate.
                launchSingleTop = true
            }
        }
    }
}
