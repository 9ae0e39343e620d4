/*
 * Describes the destination for editing one administrator of one childcare. The route has two Long
 * path arguments. goToAdmin fills in that path, the two extract functions read the same keys back
 * from a SavedStateHandle, and Display gets the Hilt view model and renders the edit view. The key
 * strings "childcareid" and "adminid" must match across the route, arguments and extractors.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import javax.inject.Inject

class ScreenChildcareAdminEditNav @Inject constructor(

) : AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/admins/{adminid}"
    override val arguments = listOf(
        AdminChildcareNavigation.AdminChildcareNavigationArg("childcareid", NavType.LongType),
        AdminChildcareNavigation.AdminChildcareNavigationArg("adminid", NavType.LongType)
    )

    companion object {
        fun BCNavController.goToAdmin(childcareId: Long, adminId: Long) {
            // launchSingleTop stops a second copy being pushed when this destination is already on
            // top of the back stack.
            navigate("childcares/${childcareId}/admins/${adminId}") {
                launchSingleTop = true
            }
        }
    }

    /**
     * checkNotNull throws IllegalStateException when the key is absent, so this only works with
     * state built from this route.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long
        = checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractAdminId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("adminid"))

    @Composable
    override fun Display(nav: BCNavController) {
        val model = hiltViewModel<ChildcareAdminEditViewModel>() as IChildcareAdminEditViewModel
        DisplayChildcareAdminEditView(nav, model)
    }

}
