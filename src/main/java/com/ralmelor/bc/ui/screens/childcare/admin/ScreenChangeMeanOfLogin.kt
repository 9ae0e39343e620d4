/*
 * Registers the rooms mean-of-login screen as an admin childcare destination. The childcareid
 * placeholder in the route is declared as a Long argument. gotoChangeMeanOfLogin fills it in to
 * navigate, and extractChildcareId reads it back from a SavedStateHandle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin.AdminRoomsMeanOfLoginViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin.DisplayChangeMeanOfLogin
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin.IAdminRoomsMeanOfLoginViewModel

object ScreenChangeMeanOfLogin : AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/rooms-mean-of-login"
    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
        AdminChildcareNavigation.AdminChildcareNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException when childcareid is absent, so only use this where
     * the route supplied it.
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(
        savedStateHandle.get<Long>("childcareid")
    )

    fun BCNavController.gotoChangeMeanOfLogin(childcareId: Long) {
        navigate(
            "childcares/$childcareId/rooms-mean-of-login"
        ) {
            // Avoids pushing a second copy of this destination when one is already at the top of
            // the back stack.
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: BCNavController) {
        val viewModel: IAdminRoomsMeanOfLoginViewModel = hiltViewModel<AdminRoomsMeanOfLoginViewModel>()
        DisplayChangeMeanOfLogin(
            nav,
            viewModel
        )
    }

}
