/*
 * Declares the admin screen that lists a childcare's rooms, keyed by one Long childcare id. It
 * provides the route and its argument, a reader for that id from a SavedStateHandle, a navigator
 * extension that fills the route, and the composable that shows the list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.list.AdminRoomsListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.list.IAdminRoomsListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.rooms.list.DisplayChildcareRoomList

object ScreenChildcareRoomsNav : AdminChildcareNavigation {
	override val route: String = "childcares/{childcareid}/rooms"

	override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
		AdminChildcareNavigation.AdminChildcareNavigationArg(
			"childcareid",
			NavType.LongType,
		),
	)

	fun extractChildcareId(savedStateHandle: SavedStateHandle): Long {
		return checkNotNull(savedStateHandle.get<Long>("childcareid"))
	}

	fun BCNavController.gotoChildcareRooms(
		childcareId: Long,
	) {
		navigate("childcares/${childcareId}/rooms") {
			// Keeps a second copy of this screen off the back stack when it is already on top.
			launchSingleTop = true
		}
	}

	@Composable
	override fun Display(nav: BCNavController) {
		val viewModel = hiltViewModel<AdminRoomsListViewModel>() as IAdminRoomsListViewModel
		DisplayChildcareRoomList(nav = nav, viewModel = viewModel)
	}
}
