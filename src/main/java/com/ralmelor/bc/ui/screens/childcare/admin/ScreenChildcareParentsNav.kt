/*
 * Defines the admin destination listing a childcare's parents. The route carries one Long
 * argument, extractChildcareId reads it back from a SavedStateHandle, gotoChildcareParents fills
 * the pattern to navigate there, and Display builds the Hilt view model and passes it with the
 * controller to the list view.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.parents.list.ChildcareParentsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.parents.list.DisplayChildcareParentsView

object ScreenChildcareParentsNav : AdminChildcareNavigation {

    override val route: String = "childcares/{childcareid}/parents"
    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> =
        listOf(
            AdminChildcareNavigation.AdminChildcareNavigationArg(
                "childcareid",
                rawType = NavType.LongType
            ),
        )

    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long {
        // checkNotNull throws IllegalStateException if the key is missing rather than returning
        // null.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    fun BCNavController.gotoChildcareParents(childcareId: Long) {
        this.navigate("childcares/$childcareId/parents") {
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {

        val model = hiltViewModel<ChildcareParentsViewModel>()
        DisplayChildcareParentsView(nav, model)
    }
}
