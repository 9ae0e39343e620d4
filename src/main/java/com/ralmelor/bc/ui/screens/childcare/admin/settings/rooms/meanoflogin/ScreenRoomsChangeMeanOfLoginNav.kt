/*
 * Declares the admin screen for a childcare's rooms mean of login, reached by a route whose
 * "childcareid" segment is typed as Long. Display gets AdminRoomsMeanOfLoginViewModel from Hilt
 * and passes it to DisplayChangeMeanOfLogin as its interface, while extractChildcareId reads that
 * same argument back from a SavedStateHandle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenRoomsChangeMeanOfLoginNav @Inject constructor(

) : AdminChildcareNavigation {

    override val route = "childcares/{childcareid}/rooms-mean-of-login"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException when the argument is absent, so this only works on
     * a back stack entry opened through this route.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<AdminRoomsMeanOfLoginViewModel>()
        DisplayChangeMeanOfLogin(nav, viewModel as IAdminRoomsMeanOfLoginViewModel)
    }

    companion object {
        fun gotoChangeRoomsMeanOfLogin(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            // The path must fit the route template; childcareId 42 gives
            // "childcares/42/rooms-mean-of-login", and launchSingleTop avoids stacking a second
            // copy.
            navigate("childcares/$childcareId/rooms-mean-of-login") {
                launchSingleTop = true
            }
        }
    }
}
