/*
 * Declares the navigation destination for adding or editing a staff member. The route template
 * carries two Long arguments, childcare id and staff id. goToStaff fills that template with
 * concrete ids. The extract helpers read the same two keys back from a SavedStateHandle, and
 * Display obtains the Hilt view model and draws the screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

/**
 * Edit/add a staff
 */
class ScreenChildcareStaffEditNav @Inject constructor() : AdminChildcareNavigation {

    /**
     * The placeholder names must match the argument names below and the keys read in the extract
     * helpers. For example, goToStaff with 5 and 12 yields "childcares/5/staff/12".
     */
    override val route: String = "childcares/{childcareid}/staff/{staffid}"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(
            name = "childcareid",
            type = NavType.LongType
        ),
        BCNavigation.BCNavigationArg(
            name = "staffid",
            type = NavType.LongType
        )
    )

    /**
     * checkNotNull throws IllegalStateException when the key is absent, so a missing argument
     * fails immediately instead of passing a null id on.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))
    fun extractStaffId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("staffid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, arguments: Bundle?) {
        // The arguments bundle is not read here. The view model comes from Hilt instead of being
        // constructed with the ids.
        val viewModel = hiltViewModel<ChildcareStaffEditViewModel>()
        DisplayChildcareStaffEditView(nav, viewModel)
    }

    companion object {
        /**
         * launchSingleTop keeps a second copy of this destination from being pushed when it is
         * already on top of the back stack.
         */
        fun goToStaff(nav: AdminChildcareNavController, childcareId: Long, staffId: Long) = with(nav) {
            this.navigate("childcares/$childcareId/staff/$staffId") {
                launchSingleTop = true
            }
        }
    }
}
