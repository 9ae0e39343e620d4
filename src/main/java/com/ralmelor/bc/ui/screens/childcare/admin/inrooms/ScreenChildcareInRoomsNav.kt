/*
 * Registers the in-rooms screen in admin childcare navigation. It declares a route with a Long
 * childcareid argument and a companion helper that navigates there for a given id. Display gets
 * the view model from Hilt and renders the screen, and extractChildCareId reads the argument back
 * from a SavedStateHandle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.inrooms

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareInRoomsNav @Inject constructor(): AdminChildcareNavigation {

	override val route: String = ROUTE
	companion object {
		const val ROUTE = "/childcares/{childcareid}/in-rooms"
		/**
		 * Puts the id into the ROUTE pattern, so id 7 gives /childcares/7/in-rooms.
		 * launchSingleTop stops a repeat navigation to the destination already on top from
		 * stacking a second copy.
		 */
		fun gotoChildcareInRooms(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
			println("go to $childcareId")
			navigate("/childcares/$childcareId/in-rooms") {
				launchSingleTop = true
			}

		}

	}
	// Defaults to the currently selected childcare, or 0 when none is selected
	override val arguments: List<BCNavigation.BCNavigationArg<*>> =
		listOf(BCNavigation.BCNavigationArg("childcareid", NavType.LongType, AdminChildcareListActivity.selectedChildcare ?: 0L))


	fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
		// checkNotNull throws IllegalStateException when childcareid is missing or null in the
		// handle.
		return checkNotNull(savedStateHandle.get<Long>("childcareid"))
	}


	@Composable
	override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
		// hiltViewModel scopes the instance to the current ViewModelStoreOwner, which inside a
		// navigation destination is its back-stack entry.
		DisplayChildcareInRooms(nav, hiltViewModel<ChildcareInRoomsViewModel>())
	}
}
