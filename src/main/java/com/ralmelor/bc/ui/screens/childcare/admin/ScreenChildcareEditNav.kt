/*
 * Registers the screen for editing one childcare. Its route declares a Long childcareid argument,
 * Display builds the edit view with a view model from Hilt, and gotoChildcareEdition fills in that
 * template to open it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit.AdminChildcareEditViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit.DisplayAdminChildcareEdit

object ScreenChildcareEditNav : AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}"

    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
        AdminChildcareNavigation.AdminChildcareNavigationArg(
            name = "childcareid",
            argType = NavType.LongType,
        ),
    )

    /**
     * Returns the childcareid argument for this route. checkNotNull throws IllegalStateException
     * when the key is missing instead of returning null.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(
        nav: BCNavController,
    ) {
        DisplayAdminChildcareEdit(
            nav = nav,
            viewModel = hiltViewModel<AdminChildcareEditViewModel>(),
        )
    }

    fun BCNavController.gotoChildcareEdition(
        childcareId: Long,
    ) {
        // The path must match the route template: id 7 gives childcares/7. launchSingleTop stops a
        // duplicate of this screen being pushed when it is already on top.
        navigate("childcares/$childcareId") { launchSingleTop = true }
    }
}
