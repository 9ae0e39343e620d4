/*
 * Registers the admin screen for a single room under a path that takes a childcare id and a room
 * id. Display gets the view model from Hilt and passes it, with the nav controller, to
 * DisplayRoom. goToRoom builds a concrete path that matches this pattern.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareRoomNav @Inject constructor() :
    AdminChildcareNavigation {
    /**
     * The placeholder names must match the argument names and the keys read by the extract
     * functions.
     */
    override val route: String =
        "childcares/{childcareid}/rooms/{roomid}"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("roomid", NavType.StringType),
    )

    /**
     * checkNotNull throws IllegalStateException when the key is absent, so these only work on a
     * handle filled from this route.
     */
    fun extractchildCareId(
        savedStateHandle: SavedStateHandle
    ): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))
    fun extractRoomId(
        savedStateHandle: SavedStateHandle
    ): String = checkNotNull(savedStateHandle.get<String>("roomid"))

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?,
    ) {

        // Hilt ViewModel
        val model =
            hiltViewModel<AdminRoomsRoomViewModel>()


        DisplayRoom(
            nav = nav,
            vm = model
        )
    }

    companion object {
        /**
         * Fills the same pattern as route. launchSingleTop stops a second copy being pushed when
         * this destination is already on top.
         */
        fun goToRoom(nav: AdminChildcareNavController, childcareId: Long, roomId: String) =
            nav.navigate("childcares/${childcareId}/rooms/${roomId}") {
                launchSingleTop = true
            }

    }

}
