/*
 * Defines the admin destination for posting a text message to a childcare's timeline. The route
 * takes a Long childcareid, extractchildCareId reads it from a SavedStateHandle,
 * goToPostTextMessageOnTimeline fills the pattern, and Display builds the Hilt view model and the
 * posting view.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext.ChildcarePostTextMessageOnTimelineViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext.DisplayChildcarePostTextMessageOnTimeline

object ScreenChildcarePostTextMessageOnTimelineNav : AdminChildcareNavigation {

    override val route: String = "childcares/{childcareid}/messages/timeline-text"
    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> =
        listOf(
            AdminChildcareNavigation.AdminChildcareNavigationArg(
                "childcareid",
                rawType = NavType.LongType
            ),
        )

    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long {
        // Fails with IllegalStateException when no childcareid is stored, instead of returning
        // null.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    fun BCNavController.goToPostTextMessageOnTimeline(childcareId: Long) {
        // Id 7 yields childcares/7/messages/timeline-text; launchSingleTop reuses the top entry
        // when it is already this screen.
        this.navigate("childcares/$childcareId/messages/timeline-text") {
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {

        val model = hiltViewModel<ChildcarePostTextMessageOnTimelineViewModel>()
        DisplayChildcarePostTextMessageOnTimeline(nav, model)
    }
}
