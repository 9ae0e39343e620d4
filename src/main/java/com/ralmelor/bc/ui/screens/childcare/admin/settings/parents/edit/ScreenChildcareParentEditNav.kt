/*
 * Describes the admin screen for editing one childcare's parent, addressed by two Long route
 * arguments. goToParent builds the concrete path that fills the route's placeholders, and the
 * extract functions later read them back from a SavedStateHandle. Display gets a Hilt view model
 * and passes it with the controller to the view.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareParentEditNav @Inject constructor() : AdminChildcareNavigation {

    override val route =
        "childcares/{childcareid}/parents/{parentid}"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("parentid", NavType.LongType)
    )

    /**
     * Throws IllegalStateException when the argument is absent from the handle.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractParentId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("parentid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<ChildcareParentViewModel>()

        DisplayChildcareParentView(nav, viewModel)
    }

    companion object {
        fun goToParent(nav: AdminChildcareNavController, childcareId: Long, parentId: Long) = with(nav) {
            navigate("childcares/${childcareId}/parents/${parentId}") {
                // Avoids a second copy when this destination is already on top of the back stack.
                launchSingleTop = true
            }
        }
    }
}
