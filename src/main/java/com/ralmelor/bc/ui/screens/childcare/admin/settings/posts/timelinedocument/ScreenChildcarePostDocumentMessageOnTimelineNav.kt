/*
 * Registers the navigation destination for posting a document message on a childcare's timeline.
 * Other screens call the companion helper with a childcare id, and the path it builds must match
 * the route template so the long argument lands in saved state, where extractchildCareId reads it
 * back. Display gets the Hilt view model and passes it, with the controller, to the screen
 * composable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcarePostDocumentMessageOnTimelineNav @Inject constructor() :
    AdminChildcareNavigation {

    companion object {
        // function to invoke from other screens and navigate to this one to create a document
        // message on a timeline
        fun goToPostDocumentMessageOnTimeline(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            this.navigate("childcares/${childcareId}/messages/timeline-document") {
                // Single top avoids stacking a second copy when this destination is already on
                // top.
                launchSingleTop = true
            }
        }
    }

    override val route = "childcares/{childcareid}/messages/timeline-document"

    override val arguments = listOf(BCNavigation.BCNavigationArg("childcareid", NavType.LongType))

    /**
     * Throws IllegalStateException if the childcareid argument is absent.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcarePostDocumentMessageOnTimelineModel>()
        DisplayChildcarePostDocumentMessageOnTimeline(nav, model)
    }
}
