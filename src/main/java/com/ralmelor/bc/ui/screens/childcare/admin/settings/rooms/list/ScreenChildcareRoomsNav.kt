/*
 * Describes the room list destination in the childcare admin navigation: its route pattern with
 * one Long argument, how that argument is read back, which screen it shows, and how to navigate to
 * it. The view model reads the id through extractChildcareId, so that key must match the route
 * placeholder.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareRoomsNav @Inject constructor() : AdminChildcareNavigation {
    /**
     * The placeholder name must equal the argument name below and the key read in
     * extractChildcareId.
     */
    override val route: String = "childcares/{childcareid}/rooms"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> =
        listOf(BCNavigation.BCNavigationArg(name = "childcareid", type = NavType.LongType))

    /*
    We are defining our route as childcares/{childcareid}/rooms
    So here we are getting the childcareid from the route
     */
    fun extractChildcareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle["childcareid"])

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle : Bundle?) {
        // Obtained through Hilt, so the view model's SavedStateHandle carries this entry's
        // childcareid argument.
        val vm = hiltViewModel<AdminRoomsListViewModel>()
        DisplayChildcareRoomList(nav = nav, vm = vm)
    }

    companion object {
        fun gotoChildcareSettingsRooms(nav: AdminChildcareNavController, childcareId : Long) = with(nav) {
            // Fills the pattern with a concrete id, for example 42 gives childcares/42/rooms.
            // launchSingleTop avoids stacking a second copy when this destination is already on
            // top.
            navigate("childcares/$childcareId/rooms") {
                launchSingleTop = true
            }
        }
    }
}
