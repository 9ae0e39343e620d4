/*
 * Navigation entry for the video tutorials screen. It declares a route that carries a Long
 * childcare id and reads that id back from SavedStateHandle for the view model. It also renders
 * the screen with a Hilt-provided ChildcareVideoTutorialsViewModel.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareVideoTutorialsNav @Inject constructor(

) : AdminChildcareNavigation {
    override val route = "/childcares/{childcareid}/video-tutorials"
    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // checkNotNull throws IllegalStateException when the argument is absent from the saved
        // state.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    companion object {
        fun gotoChildcareVideoTutorials(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // Fills the id into the same pattern as route, so 42 gives
            // "/childcares/42/video-tutorials". launchSingleTop avoids stacking a second copy when
            // this destination is already on top.
            navigate("/childcares/$childcareId/video-tutorials") {
                launchSingleTop = true
            }
        }
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcareHomeVideoTutorials(nav, hiltViewModel<ChildcareVideoTutorialsViewModel>())
    }
}
