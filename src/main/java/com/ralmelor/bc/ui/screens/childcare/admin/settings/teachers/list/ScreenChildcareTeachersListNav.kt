/*
 * Defines the teachers list destination: a route template carrying a Long childcareid, a
 * navigation helper that fills it in, and Display, which binds the screen to a Hilt view model.
 * The key childcareid must be identical in the route, the arguments list and extractChildcareId.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import javax.inject.Inject

class ScreenChildcareTeachersListNav @Inject constructor(): AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/teachers"
    override val arguments = listOf(
        AdminChildcareNavigation.AdminChildcareNavigationArg(
            "childcareid",
            NavType.LongType
        )
    )

    companion object {
        fun BCNavController.gotoChildcareTeachers(childcareId: Long) {
            // For id 42 this builds childcares/42/teachers; launchSingleTop avoids stacking a
            // duplicate when this screen is already on top.
            navigate("childcares/${childcareId}/teachers") {
                launchSingleTop = true
            }
        }
    }

    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    @Composable
    override fun Display(nav: BCNavController) {
        DisplayChildcareTeachersListView(nav, hiltViewModel<AdminTeachersListViewModel>())
    }
}
