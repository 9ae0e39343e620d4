/*
 * Registers the teacher edit screen in admin navigation: a route pattern with two Long arguments,
 * helpers that read them back from a SavedStateHandle, and a Display that obtains the Hilt view
 * model and renders the screen. goToTeacher fills the same pattern with real ids to navigate
 * there.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import javax.inject.Inject

class ScreenChildcareTeacherEditNav @Inject constructor() : AdminChildcareNavigation {
    override val route: String =
        "childcares/{childcareid}/teachers/{teacherid}"
    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
        AdminChildcareNavigation.AdminChildcareNavigationArg(
            "childcareid",
            NavType.LongType
        ),
        AdminChildcareNavigation.AdminChildcareNavigationArg(
            "teacherid",
            NavType.LongType
        )
    )

    /**
     * checkNotNull throws IllegalStateException if the key is missing, so a caller without the
     * route arguments fails at once instead of using a default id.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractTeacherId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("teacherid"))

    @Composable
    override fun Display(nav: BCNavController) {
        val viewModel: ChildcareTeacherEditViewModel = hiltViewModel()
        DisplayChildcareTeacherEditView(nav, viewModel)
    }

    companion object {
        /**
         * For ids 3 and 7 this navigates to childcares/3/teachers/7; launchSingleTop avoids
         * pushing a second copy when that destination is already on top.
         */
        fun BCNavController.goToTeacher(childcareId: Long, teacherId: Long) = this.navigate(
            "childcares/$childcareId/teachers/$teacherId"
        ) {
            launchSingleTop = true
        }
    }
}
