/*
 * Defines the admin destination for posting a document message to a childcare's timeline. Its
 * route takes a Long childcareid, extractchildCareId reads that id from a SavedStateHandle,
 * goToPostDocumentMessageOnTimeline navigates to it, and Display obtains the Hilt view model for
 * the posting screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument.ChildcarePostDocumentMessageOnTimelineModel
import com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument.DisplayChildcarePostDocumentMessageOnTimeline

object ScreenChildcarePostDocumentMessageOnTimelineNav : AdminChildcareNavigation {

    /**
     * The placeholder must match both the declared argument name and the key that
     * extractchildCareId reads.
     */
    override val route: String = "childcares/{childcareid}/messages/timeline-document"
    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>>  =
        listOf(
            AdminChildcareNavigation.AdminChildcareNavigationArg(
                "childcareid",
                rawType = NavType.LongType
            ),
        )

    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    fun BCNavController.goToPostDocumentMessageOnTimeline(childcareId: Long) {
        // For id 7 the path is childcares/7/messages/timeline-document; launchSingleTop avoids
        // stacking a duplicate when this screen is already on top.
        this.navigate("childcares/$childcareId/messages/timeline-document") {
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {

        val model = hiltViewModel<ChildcarePostDocumentMessageOnTimelineModel>()
        DisplayChildcarePostDocumentMessageOnTimeline(nav, model)
    }
}
