/*
 * Describes the admin destination for editing one parent of one childcare. goToParent fills the
 * two Long path arguments, the extract helpers read them back from a SavedStateHandle, and Display
 * renders the parent view with a Hilt view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.childcare.admin.parents.edit.ChildcareParentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.parents.edit.DisplayChildcareParentView
import com.ralmelor.bc.ui.screens.childcare.admin.parents.edit.IChildcareParentViewModel

object ScreenChildcareParentEditNav : AdminChildcareNavigation {
    /**
     * The placeholder names must match the argument names declared below so that each path segment
     * is parsed as a Long.
     */
    override val route: String get() = "childcares/{childcareid}/parents/{parentid}"

    override val arguments = listOf(
        AdminChildcareNavigationArg("childcareid", NavType.LongType),
        AdminChildcareNavigationArg("parentid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException if the key is absent, for example on a handle not
     * created for this route.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractParentId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("parentid"))

    fun BCNavController.goToParent(
        childcareId: Long,
        parentId: Long
    ) {
        // For childcareId 3 and parentId 7, this builds childcares/3/parents/7, which matches the
        // route template.
        navigate("childcares/$childcareId/parents/$parentId") {
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {
        val model: IChildcareParentViewModel = hiltViewModel<ChildcareParentViewModel>()
        DisplayChildcareParentView(
            nav = nav,
            model = model
        )
    }
}
