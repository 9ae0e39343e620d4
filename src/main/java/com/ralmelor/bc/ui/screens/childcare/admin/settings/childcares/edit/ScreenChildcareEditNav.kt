/*
 * Declares the navigation destination for editing a childcare. The route carries a Long
 * "childcareid" argument, Display renders the edit view with a Hilt-provided view model, and the
 * companion helper navigates there. The same key string links the route, the argument list and
 * extractChildcareId, so renaming it in one place only breaks the id lookup.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareEditNav @Inject constructor() : AdminChildcareNavigation {

    override val route = "childcares/{childcareid}"
    override val arguments = listOf<BCNavigation.BCNavigationArg<*>>(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?
    ) {
        DisplayAdminChildcareEdit(nav, hiltViewModel<AdminChildcareEditViewModel>())
    }

    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long {
        // checkNotNull throws IllegalStateException when the argument is missing.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    companion object {
        fun gotoChildcareSettingsInformation(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // For example, id 42 builds the route "childcares/42".
            navigate("childcares/${childcareId}") {
                // If this destination is already on top of the stack, it is reused instead of
                // being pushed a second time.
                launchSingleTop = true
            }
        }
    }
}
