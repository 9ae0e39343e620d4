/*
 * Registers the timeline text-post screen in admin navigation: the route carries a childcare id,
 * Display renders the screen with a Hilt-provided view model, and the companion builds the
 * matching route.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import androidx.navigation.NavType

import javax.inject.Inject

class ScreenChildcarePostTextMessageOnTimelineNav @Inject constructor() :
    AdminChildcareNavigation {
    /**
     * The {childcareid} placeholder must match the argument name below and the key read in
     * extractchildCareId.
     */
    override val route = "childcares/{childcareid}/messages/timeline-text"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * When the id is absent, checkNotNull throws IllegalStateException instead of returning a
     * default.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcarePostTextMessageOnTimeline(
            nav = nav,
            vm = hiltViewModel<ChildcarePostTextMessageOnTimelineViewModel>()
        )
    }

    companion object {
        fun goToPostTextMessageOnTimeline(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // Fills in the route pattern, so id 7 gives childcares/7/messages/timeline-text;
            // launchSingleTop reuses the entry if this screen is already on top.
            navigate("childcares/$childcareId/messages/timeline-text") {
                launchSingleTop = true
            }
        }
    }
}
