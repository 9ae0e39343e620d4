/*
 * Declares the admin screen for one room of a childcare. It provides a route carrying a Long
 * childcare id and a String room id, readers that pull those ids from a SavedStateHandle, a
 * navigator extension that fills the route, and the composable that shows the room.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.room.AdminRoomsRoomViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.room.IAdminRoomsRoomViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.room.DisplayRoom

object ScreenChildcareRoomNav : AdminChildcareNavigation {
	override val route: String = "childcares/{childcareid}/rooms/{roomid}"

	override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
		AdminChildcareNavigation.AdminChildcareNavigationArg(
			"childcareid",
			NavType.LongType,
		),
		AdminChildcareNavigation.AdminChildcareNavigationArg(
			"roomid",
			NavType.StringType,
		),
	)

	fun extractchildCareId(savedStateHandle: SavedStateHandle): Long {
		// Throws IllegalStateException when the argument is absent, as on a handle not created for
		// this route.
		return checkNotNull(savedStateHandle.get<Long>("childcareid"))
	}

	fun extractRoomId(savedStateHandle: SavedStateHandle): String {
		return checkNotNull(savedStateHandle.get<String>("roomid"))
	}

	fun BCNavController.goToRoom(childcareId: Long, roomId: String) {
		// For ids 7 and "a1" this gives "childcares/7/rooms/a1", matching the route template.
		navigate("childcares/${childcareId}/rooms/${roomId}") {
			launchSingleTop = true
		}
	}

	@Composable
	override fun Display(nav: BCNavController) {
		val viewModel = hiltViewModel<AdminRoomsRoomViewModel>() as IAdminRoomsRoomViewModel
		DisplayRoom(nav = nav, viewModel = viewModel)
	}
}
