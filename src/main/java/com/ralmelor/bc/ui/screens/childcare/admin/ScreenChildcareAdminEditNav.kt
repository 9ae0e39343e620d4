/*
 * Registers the admin edit screen as an admin childcare destination keyed by two Long route
 * arguments, childcareid and adminid. goToAdmin builds the concrete path; for example, childcare 3
 * and admin 12 give childcares/3/admins/12. The extract functions read each id back from a
 * SavedStateHandle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.admins.edit.ChildcareAdminEditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.admins.edit.DisplayChildcareAdminEditView
import com.ralmelor.bc.ui.screens.childcare.admin.admins.edit.IChildcareAdminEditViewModel

object ScreenChildcareAdminEditNav : AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/admins/{adminid}"
    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(AdminChildcareNavigation.AdminChildcareNavigationArg("childcareid", NavType.LongType),
        AdminChildcareNavigation.AdminChildcareNavigationArg("adminid", NavType.LongType) )

    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))
    /**
     * Like extractchildCareId, this throws IllegalStateException if the id is missing from the
     * handle.
     */
    fun extractAdminId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("adminid"))

    fun BCNavController.goToAdmin(childcareId: Long, adminId: Long) {
        navigate(
            "childcares/$childcareId/admins/$adminId"
        ) {
            // Avoids pushing a duplicate entry when this destination is already at the top.
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {
        // Hilt supplies the concrete view model, which the display only sees through its
        // interface.
        val viewModel: IChildcareAdminEditViewModel = hiltViewModel<ChildcareAdminEditViewModel>()
        DisplayChildcareAdminEditView(nav, viewModel)
    }

}
